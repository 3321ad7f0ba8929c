/*
 * Adds the sender's avatar to the single-video row. After the base bind, the owner's imageName is
 * loaded into userLogo, with a user placeholder.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter

class SubstanceMySingleVideoMessageViewHolder(root: View, menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleVideoMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        super.bind(model, messageBackgroundType, isUploading)
        // This runs on every bind after super.bind, so a recycled row requests the current message
        // owner's image each time.
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, 
                R.drawable.placeholder_user_image)
    }

}
