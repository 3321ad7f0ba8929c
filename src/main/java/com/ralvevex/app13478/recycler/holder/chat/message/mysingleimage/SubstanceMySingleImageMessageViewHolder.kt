/*
 * Substance-styled variant of the sent image row that, after the base bind, loads the message
 * owner's avatar into userLogo.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleImageMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleImageMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        val imageDownloader = menuController.imageDownloader
        // Requested on every bind by the owner's image name with the user placeholder drawable, so
        // a recycled row asks for this message's owner each time.
        imageDownloader.downloadArtyGeekImage(userLogo,
                model.owner.imageName,
                R.drawable.placeholder_user_image)
    }
}
