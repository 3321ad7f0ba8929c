/*
 * Binds a chat row that shows one image sent by another member: the avatar, the first attachment's
 * image and the send time, with click handling for both. Bind loads the two images through the
 * shared image downloader, each with its own placeholder, and then installs listeners that capture
 * the bound model. Subclasses add theme styling before or after calling super.bind.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage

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

abstract class BaseSomebodySingleImageMessageViewHolder(root : View, protected val menuController : MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo : ImageView = root.findViewById(R.id.user_logo)
    protected val imageView : SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate : TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        val downloader = menuController.imageDownloader
        downloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        val image = model.getFirstAttachment()
        // Without an attachment, image is null and a null file name is handed to the downloader
        // along with the placeholder.
        downloader.downloadArtyGeekImage(imageView, image?.fileName, R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model : ChatMessage) {
        // Only CLIENT owners open a profile, and the model used is the one from the latest bind.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }

        // The attachment is read again on click, not kept from bind time. A tap is ignored without
        // a file name.
        imageView.setOnClickListener {
            model.getFirstAttachment()?.fileName?.let { menuController.navigationController.goImageFullScreen(imageView, it) }
        }
    }
}
