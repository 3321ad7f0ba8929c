/*
 * Substance-styled albums screen that keeps the shared album list behaviour of
 * BaseGalleryAlbumsFragment and supplies its own layout and toolbar setup.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

import kotlin.jvm.JvmStatic

class SubstanceGalleryAlbumsFragment: BaseGalleryAlbumsFragment() {

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun initToolbar() {
        // Passes this layout's substance toolbar together with the base class toolbar and the menu
        // controller, so the layout must contain substance_toolbar.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun getLayoutId() = R.layout.fragment_gallery_albums_substance

    companion object {
        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }
}
