/*
 * Styles a received image message for the Substance theme. After the shared bind, it tints the
 * background of an extra container with the template's colour for other members' messages.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

class SubstanceSomebodySingleImageMessageViewHolder(root : View, menuController : MenuController) : BaseSomebodySingleImageMessageViewHolder(root, menuController) {

    /**
     * This id is looked up only here, so the Substance layout must include container_image_message
     * while the Blueberry one need not.
     */
    private val containerImageMessage : View = root.findViewById(R.id.container_image_message)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The drawable is tinted on every bind with the colour the main template returns at that
        // moment.
        val drawable = containerImageMessage.background
        val somebodyMessageBackgroundColor = menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController)
        drawable.colorizeDrawable(somebodyMessageBackgroundColor)
    }
}
