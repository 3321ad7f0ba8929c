/*
 * Video message holder for the Substance style. After the base bind fills the content, it tints
 * the preview container's background with the template's colour for other members' messages.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleVideoMessageViewHolder(root: View,
                                                    menuController: MenuController) : BaseSomebodySingleVideoMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The colour is read from mainTemplate again on every bind, so a recycled holder gets the
        // current colour.
        videoContainer.background.colorizeDrawable(menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
    }
}
