/*
 * Extends the base location row with a tinted bubble, a static map preview and a remove button.
 * Base binding and listeners run first, then these additions.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mylocation

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.getGoogleMapLink
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

class BlueberryMyLocationMessageViewHolder(root: View,
                                           menuController: MenuController,
                                           onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback) : BaseMyLocationMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val mapIv: ImageView = root.findViewById(R.id.my_location_msg_map)
    private val removeMessageBtn: View = root.findViewById(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        super.bind(model, messageBackgroundType)
        // Tinting happens after super.bind, so the brand color is applied on top of the background
        // the base class just set up.
        messageContainer.background.colorizeDrawable(menuController.brandColor)
        val location = model.location
        if (location != null) {
            // The map image is fetched from a link built from the location, and the placeholder
            // drawable shows until it loads; no location means no download.
            val googleMapLink = getGoogleMapLink(location)
            menuController.imageDownloader.downloadSimpleImage(googleMapLink, R.drawable.image_placeholder, mapIv)
        }
    }

    override fun setListeners(chatMessage: ChatMessage) {
        super.setListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the button is tapped, not at bind time, so it gives the
            // row's current place in the adapter.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
