/*
 * Variant of the chat search screen that supplies its own layout, styles the toolbar and status
 * bar, and writes the title straight onto the toolbar.
 */
package com.ralvevex.app13478.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styling runs before the shared setup in super; menuController is already set by
        // onAttach, and requireView returns the view passed in.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
        super.onViewCreated(view, savedInstanceState)
    }

    override val layoutResId: Int
        get() = R.layout.fragment_chat_search_blueberry

    companion object {
        fun newInstance(): BlueberryChatSearchFragment {
            return BlueberryChatSearchFragment()
        }
    }
}
