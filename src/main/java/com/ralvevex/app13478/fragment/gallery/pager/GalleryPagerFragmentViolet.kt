/*
 * A gallery pager variant with its own layout that sets up a close button in place of the action
 * bar; a click goes back through the navigation controller, and newInstance stores the items and
 * start position as arguments.
 */
package com.ralvevex.app13478.fragment.gallery.pager

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn by view<View>(R.id.closeButton)

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            val fragment = GalleryPagerFragmentViolet()
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }

    override fun initActionBar() {
        closeBtn.setOnClickListener { menuController.navigationController.goBack() }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_item_pager_violet
}
