/*
 * Holds another client's profile as shown on their page, with the display name built from first
 * and last name.
 */
package com.ralvevex.app13478.model.account.userprofilemodel

import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.util.buildFullName

/**
 * Another client's profile; conversation is the chat this user already has with them, if any.
 */
data class UserProfile(val id: Int,
                       val firstName: String?,
                       val lastName: String?,
                       val imageName: String?,
                       val conversation: ChatConversationModel? = null)

/**
 * Either name may be null; both go to buildFullName unchanged.
 */
fun UserProfile.fullName(): String = buildFullName(firstName, lastName)
