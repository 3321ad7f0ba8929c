/*
 * Violet-styled albums screen built on BaseGalleryAlbumsFragment. It sets up the toolbar together
 * with a separate status bar view from its own layout. After the base view setup, it adds spacing
 * before the list items.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

import kotlin.jvm.JvmStatic

class VioletGalleryAlbumsFragment: BaseGalleryAlbumsFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so recycler is accessed only after it.
        super.onViewCreated(view, savedInstanceState)

        // getDimension returns a float pixel value, which toInt truncates (12.75 becomes 12)
        // before it is used as the decoration's spacing.
        val spaceBefore = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(spaceBefore))
    }

    override fun getLayoutId() = R.layout.fragment_gallery_albums_violet

    companion object {
        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }
    }
}
