/*
 * Binds an outgoing chat message with a single video into a recycled list row: the play or loading
 * indicator, the thumbnail, the delivery status and the tap handlers. The variants call
 * super.bind, which sets listeners last. A tap on the image opens the video outside the app or in
 * full screen, and retry reports the message back through the adapter callback.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(root: View, protected val menuController: MenuController, protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)
    private val retryBtn = root.findViewById<ImageView>(R.id.retry_button)
    /**
     * In the layout, child 0 of this flipper must be the play icon and child 1 the loading view,
     * to match PLAY_CHILD and LOADING_CHILD.
     */
    private val loadingVf = root.findViewById<ViewFlipper>(R.id.loading_view_flipper)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        loadingVf.displayedChild = if (isUploading) {
            LOADING_CHILD
        } else {
            PLAY_CHILD
        }

        // The thumbnail is requested only when attachmentModel is null and attachments exist; in
        // every other case the image is cleared, so the row drops the picture from the message it
        // showed before.
        if (model.attachmentModel == null && model.attachments != null)
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, getFirstAttachment(model)?.thumbnail, R.drawable.image_placeholder)
        else
            messageIv.setImageDrawable(null)

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)

        // This runs on every bind, so the new listeners replace the ones that captured this row's
        // earlier message.
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                    // The first attachment's fileName is parsed as a URI and handed to whatever
                    // app handles ACTION_VIEW.
                    messageDateTv.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getFirstAttachment(model)?.fileName)))
                } else {
                    // A message still only local has neither, and the tap does nothing.
                    val video = getFirstAttachment(model)?.fileName ?: getFirstAttachment(model)?.url ?: return
                    // fileName is preferred over url as the video source.
                    menuController.navigationController.goVideoFullScreen(messageIv, getFirstAttachment(model)?.thumbnail, video)
                }
            }
        })

        retryBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onMessageItemClicked.onRetryClicked(model)
            }
        })
    }

    companion object {
        private const val PLAY_CHILD = 0
        private const val LOADING_CHILD = 1
    }

}
