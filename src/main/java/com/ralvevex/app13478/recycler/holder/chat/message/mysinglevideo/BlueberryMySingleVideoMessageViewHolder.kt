/*
 * Adds a swipe layout and a remove button to the single-video row, on top of the base bind. Swipe
 * is turned off on every bind, and the image background is set up from the given background type.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.setupImageMsgBackground
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleVideoMessageViewHolder(root: View, menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipe_layout)
    private val removeBtn = root.findViewById<View>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // This runs on every bind, so swiping stays off for this row whatever state the recycled
        // layout was in.
        swipeLayout.setSwipeEnabled(false)
        setupImageMsgBackground(menuController, messageIv, messageBackgroundType, true)
    }

    override fun setListeners(model: ChatMessage) {
        super.setListeners(model)
        removeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is read at tap time, not at bind time, so it gives the row's
                // current place. It is RecyclerView.NO_POSITION (-1) when the holder is no longer
                // tied to an item.
                onMessageItemClicked.removeMessage(model, adapterPosition)
            }
        })
    }

}
