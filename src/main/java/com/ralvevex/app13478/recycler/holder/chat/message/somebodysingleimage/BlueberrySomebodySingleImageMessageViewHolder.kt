/*
 * Styles a received image message for the Blueberry theme. It applies the image-message background
 * to the image view and then runs the shared bind.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.setupImageMsgBackground

class BlueberrySomebodySingleImageMessageViewHolder(root : View, menuController : MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // This runs before super.bind, so the background is in place before the image download
        // starts.
        setupImageMsgBackground(menuController, imageView, messageBackgroundType, isMineMsg = false)
        super.bind(model, messageBackgroundType)
    }
}
