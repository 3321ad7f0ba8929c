/*
 * A searched user without a conversation; it always shows as USER_VIEW_TYPE, and getFullName
 * builds the title that initialChatRoomWithUser gives the room.
 */
package com.ralvevex.app13478.model.chat.search.newuserconversation

import com.ralvevex.app13478.model.chat.search.BaseChatSearchModel
import com.ralvevex.app13478.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13478.util.buildFullName

/**
 * A user found by the chat search with whom the user has no conversation yet.
 */
data class NewUserConversationModel(
        val id: Int = 0,
        val firstName: String? = null,
        val lastName: String? = null,
        val imageName: String? = null
) : BaseChatSearchModel {

    override val viewType: Int get() = ChatSearchAdapter.USER_VIEW_TYPE
}

fun NewUserConversationModel.getFullName(): String = buildFullName(firstName, lastName)
