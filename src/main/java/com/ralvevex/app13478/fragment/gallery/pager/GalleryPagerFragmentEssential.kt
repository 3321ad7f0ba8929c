/*
 * A gallery pager variant that supplies only its layout; newInstance stores the items and start
 * position as arguments through the shared createArguments helper.
 */
package com.ralvevex.app13478.fragment.gallery.pager

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentEssential : BaseGalleryPagerFragment() {

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentEssential {
            val fragment = GalleryPagerFragmentEssential()
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager
}
