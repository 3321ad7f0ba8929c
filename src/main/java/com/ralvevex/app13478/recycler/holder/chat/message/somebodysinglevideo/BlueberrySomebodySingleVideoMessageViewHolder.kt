/*
 * Video message holder for the Blueberry style. It sets up the image message background for the
 * given background type first, and only then lets the base bind load the thumbnail, date and
 * listeners.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.setupImageMsgBackground

class BlueberrySomebodySingleVideoMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupImageMsgBackground(menuController, imageMessage, messageBackgroundType, false)
        super.bind(model, messageBackgroundType)
    }
}
