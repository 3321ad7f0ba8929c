/*
 * Describes how a chat room is opened and builds that description for each entry point. A room
 * either has a conversationId, from existedChatRoomWithUser, or a pending target, from
 * chatRoomWithAdmin or the initialChatRoomWithUser overloads, which leave conversationId null so
 * that the first sent message creates the conversation. conversationId and initialMessage are var
 * and may be set later. The has and is properties let the room decide which case it is in.
 */
package com.ralvevex.app13478.model.chat.chatconversationdata

import android.os.Parcelable
import com.ralvevex.app13478.model.account.usermodel.User
import com.ralvevex.app13478.model.chat.ChatInitialMessage
import com.ralvevex.app13478.model.chat.MemberType
import com.ralvevex.app13478.model.chat.chatmember.getFullName
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.getFullName
import com.ralvevex.app13478.util.buildFullName
import kotlinx.android.parcel.Parcelize

/**
 * What a chat room is opened with: an existing conversation, or the user (a client by id, or the
 * support side) that the first message will start a conversation with.
 */
@Parcelize
data class ChatConversationData(
        var conversationId: String? = null,
        val title: String,
        val pendingUserId: Int? = null,
        val pendingUserType: MemberType? = null,
        var initialMessage: ChatInitialMessage? = null
) : Parcelable

/**
 * False for both null and an empty string, so an empty id counts as no conversation.
 */
val ChatConversationData.hasConversationId: Boolean
    get() = !conversationId.isNullOrEmpty()

/**
 * Only the client overloads set pendingUserId; an admin room leaves it null.
 */
val ChatConversationData.hasPendingUserId: Boolean
    get() = pendingUserId != null

fun ChatConversationData.isPendingUserAdmin() = pendingUserType == MemberType.ADMIN

/**
 * No user id is set; the ADMIN type alone marks the support side as the target.
 */
fun chatRoomWithAdmin(title: String, initialMessage: ChatInitialMessage?) =
        ChatConversationData(title = title, pendingUserType = MemberType.ADMIN, initialMessage = initialMessage)

fun initialChatRoomWithUser(user: NewUserConversationModel) =
        ChatConversationData(title = user.getFullName(), pendingUserId = user.id, pendingUserType = MemberType.CLIENT)

fun initialChatRoomWithUser(user: User) =
        ChatConversationData(title = buildFullName(user.firstName, user.lastName), pendingUserId = user.id,
                pendingUserType = MemberType.CLIENT)

/**
 * A conversation with the support side is titled adminTitle; any other by its first member.
 */
fun existedChatRoomWithUser(conversation: ChatConversationModel, adminTitle: String): ChatConversationData {
    val title = if (conversation.type == ChatConversationModel.Type.CLIENT_TO_ADMIN) {
        adminTitle
    } else {
        // A null type also lands here; with no members, e.g. a model built by fromMessage from the
        // user's own message, the title falls back to adminTitle.
        conversation.members.firstOrNull()?.getFullName() ?: adminTitle
    }
    // Only id and title are set, so pendingUserId and pendingUserType stay null.
    return ChatConversationData(conversationId = conversation.id, title = title)
}
