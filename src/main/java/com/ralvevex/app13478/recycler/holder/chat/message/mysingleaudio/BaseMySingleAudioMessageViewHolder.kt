/*
 * Binds a chat row for an audio message sent by the current user; subclasses add their own
 * styling. bind attaches a player to the AudioView and resets it, styles the bubble, points the
 * view at the server file, fills in date and status, and calls initListeners last. Subclasses call
 * super.bind first and extend initListeners, which runs from inside this bind, before the rest of
 * the subclass's own bind.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13478.util.audioUrl
import com.ralvevex.app13478.util.setupMessageBackground
import com.ralvevex.app13478.view.audioplayer.AudioView
import com.geekapps.geekmedia.audio.ExoAudioPlayer

abstract class BaseMySingleAudioMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val audioView: AudioView = root.findViewById(R.id.audio_view)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage,
                  messageBackgroundType: BackgroundType,
                  isUploading: Boolean,
                  onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // Attaches a player built from the menu's activity and then stops it on every bind, so a
        // recycled holder does not start in the state its previous message left.
        audioView.setPlayer(ExoAudioPlayer.from(menuController.activity))
        audioView.stop()

        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        val attachment = if (model.attachmentModel == null) this else null
        val serverAttachment = model.getFirstAttachment()

        // Replaced on each bind, so clicks reach the listener the adapter passed with this
        // message.
        audioView.setOnPlayPauseClickListener(onPlayPauseClickListener)

        // Without a server attachment with a file name the source is null, and play does nothing.
        audioView.setPlayingFileSource(audioUrl(serverAttachment?.fileName))

        ChatMessageStatusHelper.initStatus(model,
                messageDateTv,
                retryBtn,
                menuController.brandColor)

        initListeners(model)
    }

    /**
     * setOnClickListener replaces the old listener, so the retry click always reports the message
     * bound now, never one a recycled holder showed earlier.
     */
    protected open fun initListeners(chatMessage: ChatMessage) {
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(chatMessage) }
    }
}
