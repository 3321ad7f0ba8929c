/*
 * Blueberry-styled variant of the sent image row. After the base bind it sets the image background
 * for the given background type and turns swiping off. It also adds a remove button to the base
 * listeners.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.setupImageMsgBackground

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleImageMessageViewHolder(
    root: View,
    menuController: MenuController,
    onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipelayout)
    private val removeMessageBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(
        model: ChatMessage,
        messageBackgroundType: BackgroundType,
        isUploading: Boolean
    ) {
        super.bind(model, messageBackgroundType, isUploading)

        // Applied to messageIv after the base bind on every bind, so the styling follows the
        // current background type.
        setupImageMsgBackground(
            menuController,
            messageIv,
            messageBackgroundType,
            true
        )

        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeMessageBtn.setOnClickListener {
            // adapterPosition is read at click time, so it reflects any moves of the row since
            // bind.
            onMessageItemClicked.removeMessage(model, adapterPosition)
        }
    }
}
