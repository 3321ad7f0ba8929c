/*
 * Styles a received voice message for the Substance theme. It keeps the shared bind, changes no
 * colours and only swaps in the white Substance Lottie animation.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root : View, menuController : MenuController) : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)
        // This is applied after super.bind, so it is the last setting made on the audio view each
        // time a row is bound.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
