/*
 * Intent action and extra names used when a chat notification opens MenuActivity.
 */
package com.ralvevex.app13478.component.notification

object NotificationIntentConstants {
    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"
    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
}
