/*
 * Variant of the own single-file message holder that tints the bubble with the brand color and
 * keeps swiping turned off. It also adds a remove button that reports the message and its position
 * to the adapter callback.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleFileMessageViewHolder(root: View,
                                             menuController: MenuController,
                                             onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleFileMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout: SwipeLayout = root.findViewById(R.id.swipe)
    private val removeMessageBtn: FrameLayout = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        super.bind(model, messageBackgroundType, uploading)

        // This runs after super.bind, so the brand tint lands on the background that the base has
        // just set up.
        colorizeDrawable(messageView.background, menuController.brandColor)

        swipeLayout.setSwipeEnabled(false)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)

        removeMessageBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is read when the click happens, so it reflects the holder's
                // current place in the list rather than its place at bind time.
                onMessageItemClicked.removeMessage(model, adapterPosition)
            }
        })
    }

}
