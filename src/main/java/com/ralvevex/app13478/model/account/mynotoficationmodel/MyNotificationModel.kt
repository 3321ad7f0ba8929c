/*
 * Describes another user's action for the notification list; fullName joins that user's first and
 * last name with the shared buildFullName helper, as profiles and chat members do.
 */
package com.ralvevex.app13478.model.account.mynotoficationmodel

import com.ralvevex.app13478.util.buildFullName

/**
 * Something another user did that concerns the client (e.g. liked a post); actionTime is in
 * milliseconds.
 */
data class MyNotificationModel(val userFirstName: String?,
                               val userLastName: String?,
                               val userAvatarName: String?,
                               val action: String?,
                               val actionTime: Long)

fun MyNotificationModel.fullName(): String = buildFullName(userFirstName, userLastName)
