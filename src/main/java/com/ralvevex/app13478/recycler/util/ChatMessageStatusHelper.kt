/*
 * Sets the status part of a chat message row. An unsent message shows only its retry button. Any
 * other status shows the creation time, with an icon chosen by status.
 */
package com.ralvevex.app13478.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.getDefaultTime
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        if (status == MessageStatus.NOT_SENT) {
            retryButton.visible()
            // The date view is hidden rather than cleared, so its old text and icon stay until a
            // later call with another status overwrites them.
            messageDate.gone()
        } else {
            retryButton.gone()
            messageDate.visible()
            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(status, messageDate, brandColor)
        }
    }

    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        // SENT gets the plain sent icon and SEEN gets the seen icon tinted with brandColor. Any
        // other status, null included, clears the drawables so a reused view loses a previous
        // message's icon.
        when (status) {
            MessageStatus.SENT -> {
                messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            }
            MessageStatus.SEEN -> {
                val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                drawable.colorizeDrawable(brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            else -> {
                messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

}
