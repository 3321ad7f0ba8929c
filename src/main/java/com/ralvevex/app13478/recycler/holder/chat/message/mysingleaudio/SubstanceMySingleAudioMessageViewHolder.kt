/*
 * Substance-styled variant of the sent audio row. After the base bind it loads the owner's avatar
 * and styles the audio view with a duration text color, a voice animation and a brand-colored play
 * button.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.view.audioplayer.AudioView

class SubstanceMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val userLogo = root.findViewById<ImageView>(R.id.user_logo)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)
        val imageDownloader = menuController.imageDownloader
        // Loads by the owner's image name into userLogo and passes the user placeholder drawable.
        imageDownloader.downloadArtyGeekImage(userLogo,
                model.owner.imageName,
                R.drawable.placeholder_user_image)
        // Reapplied on each bind after the base bind has attached the player, so every recycled
        // row gets this styling again.
        audioView.apply {
            setDurationViewTextColor(R.color.text_color_primary_substance)
            setLottieAnimation(R.raw.chat_voice_grey_substance)
            setPlayButtonColor(menuController.brandColor)
        }
    }
}
