/*
 * Binds a row for a location message sent by the current user: bind applies the message
 * background, shows the address, hands the date view and retry button to the status helper, then
 * calls setListeners. Subclasses call super.bind before their own styling and extend setListeners
 * to add more click handlers.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13478.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

abstract class BaseMyLocationMessageViewHolder(root: View,
                                               protected val menuController: MenuController,
                                               protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, true)
        val location = model.location
        if (location != null)
            addressTv.text = location.address
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    /**
     * Runs on every bind, so each listener is replaced and captures the message shown now, not one
     * from an earlier binding of this recycled holder.
     */
    protected open fun setListeners(chatMessage: ChatMessage) {
        messageContainer.setOnClickListener {
            // A message without a location or coordinates ignores the tap; otherwise the
            // coordinates object is posted on the default EventBus to whichever subscriber takes
            // that type.
            val coordinates = chatMessage.location?.coordinates
            if (coordinates != null)
                EventBus.getDefault().post(coordinates)
        }
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
