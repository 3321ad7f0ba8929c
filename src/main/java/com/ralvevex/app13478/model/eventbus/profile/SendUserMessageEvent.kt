/*
 * Holds a read-only reference to one UserProfile; equality and copy follow that profile.
 */
package com.ralvevex.app13478.model.eventbus.profile

import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile

data class SendUserMessageEvent(
    val userProfile: UserProfile
)
