/*
 * Chat history screen variant whose layout has its own status bar view and toolbar. After the base
 * fragment's view setup runs, it styles both from the menu controller's settings and tints the
 * placeholder with the brand colour. Titles passed to setTitle go straight to this toolbar, and a
 * null title is passed through unchanged.
 */
package com.ralvevex.app13478.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatHistoryFragment : BaseChatHistoryFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        placeholder.setColor(menuController.brandColor)
    }

    override fun setTitle(title: String?) {
        toolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_blueberry_chat_history

    companion object {

        fun newInstance(): BlueberryChatHistoryFragment = BlueberryChatHistoryFragment()
    }
}
