/*
 * Shared base for holders that show a single file sent by the current user. bind styles the
 * bubble, shows the first attachment's display name and lets ChatMessageStatusHelper fill the date
 * and retry views using the brand color. It then calls setListeners, which subclasses override to
 * add their own handlers after calling super. Tapping the bubble downloads the file, and tapping
 * retry hands the message back to the adapter callback.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13478.util.setupMessageBackground
import com.ralvevex.app13478.util.downloadUrl
import com.ralvevex.app13478.util.fileUrl

abstract class BaseMySingleFileMessageViewHolder(root: View,
                                                 protected val menuController: MenuController,
                                                 protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val firstAttachment = model.getFirstAttachment()
        // Only the first attachment is shown; when there is none, the name is set to null and the
        // view shows no text.
        fileNameTv.text = firstAttachment?.displayName

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        // Listeners are set last and again on every bind, so a recycled holder acts on the model
        // it was just bound to.
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val firstAttachment = model.getFirstAttachment()
                // When the message has no attachment or the file name is null, the tap does nothing.
                val fileName = firstAttachment?.fileName ?: return
                // A null URL from fileUrl also ends the tap without starting a download.
                val url = fileUrl(fileName) ?: return
                downloadUrl(menuController, firstAttachment.displayName,
                        url)
            }
        })

        retryBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onMessageItemClicked.onRetryClicked(model)
            }
        })
    }

}
