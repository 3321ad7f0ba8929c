/*
 * Binds a chat row that shows one voice message from another member: the avatar, a tinted bubble,
 * an audio player view and the send time. Each holder gives its audio view a player once, at
 * construction. After that, bind only has to stop the view, point it at the message's file and
 * wire the play/pause callback. Subclasses call super.bind first and then restyle the audio view.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.util.audioUrl
import com.ralvevex.app13478.util.getDefaultTime
import com.ralvevex.app13478.util.setupMessageBackground
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

/**
 * The inflated layout must contain the user_logo, message_container, audio_view and message_date
 * ids looked up below.
 */
abstract class BaseSomebodySingleAudioMessageViewHolder(root : View, protected val menuController : MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo : ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer : View = root.findViewById(R.id.message_container)
    protected val audioView : AudioView = root.findViewById(R.id.audio_view)
    protected val messageDate : TextView = root.findViewById(R.id.message_date)

    init {
        val audioPlayer = ExoAudioPlayer.from(menuController.activity)
        audioView.setPlayer(audioPlayer)
    }

    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Stopping comes first because a recycled holder may still be playing the previous row's
        // audio.
        audioView.stop()
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, isMineMsg = false)
        // The background is read only after setupMessageBackground has set it, so the tint lands
        // on the drawable for this message type.
        val drawable = messageContainer.background
        val somebodyMessageContainerColor = menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController)
        drawable.colorizeDrawable(somebodyMessageContainerColor)

        val imageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)

        takeIf { model.attachmentModel == null }

        val attachment = model.getFirstAttachment()
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)
        // Without a first attachment with a file name the path is null, and play does nothing.
        val path = attachment?.fileName.audioUrl()
        audioView.setPlayingFileSource(path)

        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    private fun setListeners(model : ChatMessage) {
        // The listener keeps the model from the latest bind, and a rebind replaces it. Only CLIENT
        // members open a profile, and taps on any other member do nothing.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
    }
}
