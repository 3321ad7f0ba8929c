/*
 * Adds a location icon, tinted with the brand colour, to the other member's location message.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

/**
 * Location variant with a brand-tinted location icon.
 */
class SubstanceSomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val locationIcon: ImageView = root.findViewById(R.id.location_icon)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // The icon is tinted on every bind with the current brand colour and must already hold a
        // drawable from its layout.
        locationIcon.drawable.colorizeDrawable(menuController.brandColor)
    }
}
