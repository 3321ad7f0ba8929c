/*
 * Shows a video message sent by another chat member. bind loads the sender's avatar and the video
 * thumbnail through the menu controller's image downloader, sets the date text, and then attaches
 * click listeners that capture the bound message. The protected view fields are looked up once in
 * the constructor. Subclasses reuse these fields and override bind to style the bubble before or
 * after calling super.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View,
                                                        protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    /**
     * Each bind replaces both click listeners, so a recycled holder acts on the message it was
     * last bound to.
     */
    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        menuController.imageDownloader.downloadArtyGeekImage(imageMessage, model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Tapping the avatar opens a profile only when the owner is a CLIENT member. Taps for
            // any other member type do nothing.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        imageMessage.setOnClickListener {
            val firstAttachment = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage, firstAttachment?.thumbnail, firstAttachment?.fileName!!)
        }
    }
}
