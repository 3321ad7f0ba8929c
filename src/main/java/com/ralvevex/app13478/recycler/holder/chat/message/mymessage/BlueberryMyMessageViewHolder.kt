/*
 * Extends the base text row with a brand-tinted bubble and an edit button that sits inside a swipe
 * layout.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mymessage

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyMessageViewHolder(root: View,
                                   menuController: MenuController,
                                   onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe_layout)
    private val editMessageBtn: View = root.findViewById(R.id.edit_message_button)

    override fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        super.bind(model, backgroundType, isSelected)
        // The tint goes on the message text's background after super.bind has set that background
        // up.
        messageTv.background.colorizeDrawable(menuController.brandColor)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        editMessageBtn.setOnClickListener {
            // The swipe layout is reset before the edit callback fires, so the row's swiped state
            // is cleared as editing starts.
            swipeLayout.reset()
            // The position is read at click time, so it matches the row's current place even if
            // items moved after binding.
            onMessageItemClicked.editMessage(chatMessage, adapterPosition)
        }
    }
}
