/*
 * A conversation participant, Parcelable for screen arguments; memberType is a read-only alias of
 * type, and getFullName joins the names through buildFullName.
 */
package com.ralvevex.app13478.model.chat.chatmember

import android.os.Parcelable
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.util.buildFullName
import kotlinx.android.parcel.Parcelize

/**
 * A participant of a conversation, e.g. the owner of a message.
 */
@Parcelize
data class ChatMember(
        val id: Int = 0,
        val type: MemberType? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val imageName: String? = null
) : Parcelable {

    /**
     * Same value as type; null when the server sent no type.
     */
    val memberType: MemberType? get() = type
}

fun ChatMember.getFullName(): String = buildFullName(firstName, lastName)
