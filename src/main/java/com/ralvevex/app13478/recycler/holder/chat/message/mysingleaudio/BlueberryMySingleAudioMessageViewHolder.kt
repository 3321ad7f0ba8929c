/*
 * Blueberry-styled variant of the sent audio row. After the base bind it tints the bubble with the
 * brand color, sets its own voice animation and turns swiping off. Next to the base retry listener
 * it adds a listener on the remove button.
 */
package com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.chat.room.BackgroundType
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.audioplayer.AudioView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipelayout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage,
                      messageBackgroundType: BackgroundType,
                      isUploading: Boolean,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // Runs after super.bind, which has just set the bubble background, so the tint applies to
        // that background.
        messageView.background.colorizeDrawable(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)

        // Turned off on every bind, so a recycled row never keeps swiping enabled.
        swipeLayout.setSwipeEnabled(false)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)

        // adapterPosition is read when the click happens, not at bind time, so it follows any
        // moves of the row since then.
        removeMessageBtn.setOnClickListener {
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
