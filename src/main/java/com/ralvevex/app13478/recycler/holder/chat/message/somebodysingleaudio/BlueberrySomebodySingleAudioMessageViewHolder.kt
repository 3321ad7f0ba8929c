/*
 * Styles a received voice message for the Blueberry theme. After the shared bind, it colours the
 * duration text and play button with the brand colour and sets the grey Blueberry Lottie
 * animation.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root : View, menuController : MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Super runs first, so these three calls are the last to touch the audio view on each
        // bind.
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        audioView.setDurationViewTextColor(menuController.brandColor)
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
