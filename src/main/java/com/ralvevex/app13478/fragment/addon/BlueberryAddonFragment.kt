/*
 * Gives the add-on screen its blueberry look by supplying the layout and placeholder image. It
 * sets the title straight on the toolbar, and it styles the toolbar together with a status bar
 * view through a shared helper.
 */
package com.ralvevex.app13478.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryAddonFragment : BaseAddonFragment() {

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getDefaultImage(): Int = R.drawable.ic_blueberry_placeholder

    override fun getLayoutRes(): Int = R.layout.fragment_addon_blueberry
}
