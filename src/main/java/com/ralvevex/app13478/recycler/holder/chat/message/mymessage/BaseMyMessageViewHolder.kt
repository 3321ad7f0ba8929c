/*
 * Binds a row for a text message sent by the current user: bind styles the text bubble, shows or
 * hides the body, sets up the status views, then calls initListeners. Subclasses extend bind and
 * initListeners to add their own views and actions, and they get isSelected, which this class only
 * passes along.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mymessage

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
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.android.isVisible

abstract class BaseMyMessageViewHolder(val root: View,
                                       val menuController: MenuController,
                                       val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : RecyclerView.ViewHolder(root) {

    /**
     * Both text views are protected so subclasses can style them, while the retry button stays
     * private to this class and is wired only here.
     */
    protected val messageTv: TextView = root.findViewById(R.id.message_text)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_status)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, backgroundType: BackgroundType, isSelected: Boolean) {
        setupMessageBackground(menuController, backgroundType, messageTv, true)
        // The text view is hidden when the body is null or empty; for example, a body of "" hides
        // it and leaves its text unset.
        messageTv.visibleIf(!model.body.isNullOrEmpty())
        // The visibility set just above decides whether the text is assigned, so the null-or-empty
        // test is made in one place only.
        if (messageTv.isVisible)
            messageTv.text = model.body
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        initListeners(model)
    }

    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener {
            onMessageItemClicked.onRetryClicked(chatMessage)
        }
    }
}
