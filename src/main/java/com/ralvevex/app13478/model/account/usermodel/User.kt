/*
 * Holds the few fields a chat needs to name another client; fromUserProfile copies them from a
 * UserProfile and drops its conversation.
 */
package com.ralvevex.app13478.model.account.usermodel

import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile

/**
 * Another client, as a chat is started with them.
 */
data class User(val id: Int,
                val firstName: String?,
                val lastName: String?,
                val imageName: String?)

fun UserProfile.fromUserProfile(): User = User(id, firstName, lastName, imageName)
