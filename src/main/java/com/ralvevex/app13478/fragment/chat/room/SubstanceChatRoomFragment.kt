/*
 * Chat room screen variant whose header is a substance toolbar layout wrapping the base toolbar.
 * Titles go to the wrapping layout, and initToolbar sets up both together from the menu
 * controller. After the base view setup, the message field gets even padding from a dimension
 * resource and the toolbar starts collapsed.
 */
package com.ralvevex.app13478.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    /**
     * Looked up by id through the view delegate, so it is only read from callbacks that run once
     * the view exists.
     */
    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        // Unlike the blueberry variant, the title is set on the wrapping layout rather than on the
        // inner toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        // Collapsing runs after the base setup, so the room opens with the toolbar already
        // collapsed.
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // getDimensionPixelSize turns the resource into whole pixels for the screen density, and
        // the same value is used for all four sides.
        val padding = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(padding, padding, padding, padding)
    }

    override val layoutResId: Int = R.layout.fragment_chat_room_substance

    companion object {

        fun newInstance(conversationData: ChatConversationData): SubstanceChatRoomFragment {
            return SubstanceChatRoomFragment().apply {
                arguments = BaseChatRoomFragment.getChatConversationArgBundle(conversationData)
            }
        }
    }
}
