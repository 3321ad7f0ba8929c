/*
 * Chat room screen variant with a plain toolbar and a separate status bar view, both styled from
 * the menu controller. The base fragment calls setToolbarTitle and initToolbar; this class only
 * supplies how each is done for its layout. After the base view setup, it sets the message field's
 * hint.
 */
package com.ralvevex.app13478.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun initToolbar() {
        // view!! throws if this runs before the fragment's view is created or after it is
        // destroyed, so initToolbar must only be called while a view exists.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, view!!.findViewById(R.id.statusBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    override val layoutResId: Int = R.layout.fragment_chat_room_blueberry

    companion object {

        fun newInstance(conversationData: ChatConversationData): BlueberryChatRoomFragment {
            return BlueberryChatRoomFragment().apply {
                // The conversation data reaches the fragment only through this argument bundle, so
                // instances should be made with newInstance rather than the bare constructor.
                arguments = BaseChatRoomFragment.getChatConversationArgBundle(conversationData)
            }
        }
    }
}
