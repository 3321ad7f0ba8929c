/*
 * Chat history screen variant whose header is a substance toolbar layout wrapping a plain toolbar.
 * After the base fragment's view setup, both are initialised together from the menu controller.
 * The placeholder button takes the brand gradient rather than a single colour. setTitle writes to
 * the inner toolbar, not to the wrapping layout.
 */
package com.ralvevex.app13478.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // This variant colours the placeholder's button with a gradient, while the blueberry
        // variant sets a flat colour on the placeholder itself.
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override fun setTitle(title: String?) {
        toolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_substance_chat_history

    companion object {
        fun newInstance(): SubstanceChatHistoryFragment = SubstanceChatHistoryFragment()
    }
}
