/*
 * Adds a map preview image to the other member's location message, loaded after the base binding.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.getGoogleMapLink

/**
 * Location variant with a map preview image.
 */
class BlueberrySomebodyLocationMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodyLocationMessageViewHolder(root, menuController) {

    private val mapIv: ImageView = root.findViewById(R.id.location_msg_map)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The base bind runs first, so the shared views are filled in before the preview request.
        super.bind(model, messageBackgroundType)
        val location = model.location
        // No image request is made when the message has no location.
        if (location != null) {
            menuController.imageDownloader.downloadSimpleImage(getGoogleMapLink(location), R.drawable.image_placeholder, mapIv)
        }
    }
}
