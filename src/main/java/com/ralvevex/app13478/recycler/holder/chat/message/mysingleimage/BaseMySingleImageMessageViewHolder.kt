/*
 * Binds a chat row for an image message sent by the current user; subclasses add their own
 * styling. bind shows a loader while uploading. It displays the image from a local attachment if
 * there is one and otherwise downloads the server attachment. Then it fills in date and status and
 * calls setListeners, which subclasses extend.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * Each lookup uses !! and then a cast. A layout missing the id throws a NullPointerException,
     * and one with a different view type throws a ClassCastException, both when the holder is
     * built.
     */
    protected val messageIv = root.findViewById<View>(R.id.image_message)!! as SelectableRoundedImageView
    protected val messageDateTv = root.findViewById<View>(R.id.message_date)!! as TextView
    protected val retryBtn = root.findViewById<View>(R.id.retry_button)!! as ImageView
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean) {
        // Shown or hidden from isUploading on each bind, so a recycled row does not keep a loader
        // state from before.
        loadingView.visibleIf(isUploading)

        val attachmentModel: AttachmentModel? = model.attachmentModel
        // The local attachment wins: a message with an attachmentModel shows its fileUri even if
        // it also has a server attachment. With neither, messageIv is left as the last bind set
        // it.
        if (attachmentModel != null) {
            messageIv.setImageURI(attachmentModel.fileUri)
        } else {
            val serverAttachment = model.getFirstAttachment()
            serverAttachment?.let {
                menuController.imageDownloader.downloadArtyGeekImage(messageIv,
                        it.fileName,
                        R.drawable.image_placeholder)
            }
        }

        ChatMessageStatusHelper.initStatus(model,
                messageDateTv,
                retryBtn,
                menuController.brandColor)

        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            val navigationController = menuController.navigationController
            // Does nothing on click if the message has no server attachment, as for a message still
            // only local.
            model.getFirstAttachment()?.fileName?.let { fileName ->
                navigationController.goImageFullScreen(messageIv,
                        fileName)
            }
        }

        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
