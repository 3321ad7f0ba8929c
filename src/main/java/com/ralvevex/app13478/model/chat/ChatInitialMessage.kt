package com.ralvevex.app13478.model.chat

import android.os.Parcelable
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.Parcelize

/**
 * A message prepared before the chat room opens (e.g. a question about a product); the room sends
 * it once its messages are loaded.
 */
@Parcelize
data class ChatInitialMessage(
        val body: String,
        var attachment: ServerAttachment? = null
) : Parcelable
