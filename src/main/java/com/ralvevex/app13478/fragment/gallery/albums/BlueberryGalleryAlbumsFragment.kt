/*
 * Blueberry variant of the albums list: it supplies its own layout and styles the toolbar and that
 * layout's statusBar view using the host's MenuController.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val statusBar: View by view(R.id.statusBar)

    companion object {
        @JvmStatic fun newInstance(): BlueberryGalleryAlbumsFragment = BlueberryGalleryAlbumsFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_gallery_albums_blueberry

    override fun initToolbar() = initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
}
