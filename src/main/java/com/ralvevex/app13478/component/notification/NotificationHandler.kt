/*
 * Turns push payloads, given as a string map or a Bundle, into Android notifications. The numeric
 * "type" field picks the path: chat messages (type 11) are parsed from JSON with Gson and go
 * through postChatMessage. That path updates the unread counter, drops own messages, muted chats,
 * accounts with notifications off and repeated message ids, then shows the sender's avatar in one
 * shared notification slot. Every other type gets a generic notification whose text is the "alert"
 * field, whose notification id is the type itself, and which opens MenuActivity when tapped. The
 * muted-chat and seen-message sets live only in memory on this instance.
 */
package com.ralvevex.app13478.component.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig
import com.ralvevex.app13478.model.chat.chatmember.getFullName
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.util.imageUrl
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import timber.log.Timber
import java.io.IOException

/**
 * registerChat and unregisterChat only change what this instance does, so callers must share one
 * handler for muting to take effect.
 */
class NotificationHandler(private val context: Context, private val accountManager: AccountManager,
                           private val menuConfigStorage: MenuConfigStorage,
                           private val appConfigStorage: AppConfigStorage,
                           private val gson: Gson,
                           private val unreadMessagesConfig: UnreadMessagesConfig) {

    /**
     * A custom getter, so the resource is decoded again on every read and never cached.
     */
    private val kramerLargeIcon: Bitmap
        get() {
            val options = BitmapFactory.Options()
            options.outHeight = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
            options.outWidth = context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
            return BitmapFactory.decodeResource(context.resources, R.drawable.ic_kramer_notification_large, options)
        }

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as
            NotificationManager
    private val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    /**
     * Built once, on first use, at the platform's large-icon size: a brand-coloured disc with the
     * app logo centred on it.
     */
    private val geekAppsLogo: Bitmap by lazy {

        val res = context.resources
        val defLargeNotificatinHeight = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
        val defLargeNotificatinWidth = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)

        val newBitmap = Bitmap.createBitmap(defLargeNotificatinWidth, defLargeNotificatinHeight, Bitmap.Config.ARGB_8888)
        val newBitmapCanvas = Canvas(newBitmap)

        // draw circle
        val circleX = defLargeNotificatinWidth / 2
        val circleY = defLargeNotificatinHeight / 2
        // The radius is the smaller half-dimension, so the disc fits a non-square icon; for
        // example, a 128x96 icon gives centre (64, 48) and radius 48.
        val circleRadius = if (circleX > circleY) circleY else circleX

        val circlePaint = Paint()
        circlePaint.color = provideBrandColor()
        // Before Lollipop the whole square is filled instead of a circle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            newBitmapCanvas.drawCircle(circleX.toFloat(), circleY.toFloat(), circleRadius.toFloat(), circlePaint)
        } else {
            newBitmapCanvas.drawRect(
                    0.0f, 0.0f, defLargeNotificatinWidth.toFloat(), defLargeNotificatinHeight.toFloat(), circlePaint)
        }


        // draw logo
        val logo = BitmapFactory.decodeResource(res, R.drawable.ic_notification)

        // The logo is scaled to 65% of each side without filtering; for 128x96 that is 83x62,
        // since 83.2 and 62.4 are truncated.
        val newLogo = Bitmap.createScaledBitmap(logo, (defLargeNotificatinWidth * 0.65).toInt(),
                (defLargeNotificatinHeight * 0.65).toInt(), false)

        // Integer halving of the leftover space centres the logo: (128-83)/2 = 22 and (96-62)/2 =
        // 17.
        val logoX = (newBitmapCanvas.width - newLogo.width) / 2
        val logoY = (newBitmapCanvas.height - newLogo.height) / 2
        newBitmapCanvas.drawBitmap(newLogo, logoX.toFloat(), logoY.toFloat(), null)

        newBitmap
    }

    /**
     * Conversation ids muted by unregisterChat; postChatMessage skips notifications for these.
     */
    private val excludedChatIds = HashSet<String>()
    /**
     * Message ids already shown, used to drop repeat deliveries of the same chat message.
     */
    private val receivedMessageIds = HashSet<Int>()

    /**
     * Null or empty maps are ignored.
     */
    fun post(data: Map<String, String>?) {
        if (data != null && !data.isEmpty()) {
            // A missing or non-numeric type makes parseInt throw NumberFormatException, which is
            // not caught here.
            val notificationId = Integer.parseInt(data[TYPE_EXTRA] ?: "")
            if (notificationId == NotificationIds.NEW_CHAT_MESSAGE) {
                val chatMessage = parseJsonField(data[CHAT_MESSAGE_EXTRA], ChatMessage::class.java)
                // A JSON parse failure yields null, and then nothing is posted.
                chatMessage?.let {
                    postChatMessage(chatMessage)
                }
            } else {
                val notificationData = data[DATA_EXTRA]
                val id = data[ID_EXTRA]
                Timber.d("post notificationId=$notificationId, data=$notificationData, id=$id")

                show(notificationId, notificationData, id)
            }
        }
    }

    /**
     * Same routing as the map overload, but it reads the fields from Bundle extras.
     */
    fun post(extras: Bundle?) {
        Timber.d("post $extras")
        if (extras == null) return

        val notificationId = Integer.parseInt(extras.getString(TYPE_EXTRA) ?: "")
        if (notificationId == NotificationIds.NEW_CHAT_MESSAGE) {
            val chatMessage = parseJsonField(extras.getString(CHAT_MESSAGE_EXTRA), ChatMessage::class.java)
            chatMessage?.let {
                postChatMessage(chatMessage)
            }
        } else {
            val notificationData = extras.getString(DATA_EXTRA)
            val id = extras.getString(ID_EXTRA)
            Timber.d("post notificationId=$notificationId, data=$notificationData, id=$id")

            show(notificationId, notificationData, id)
        }
    }

    private fun show(notificationId: Int, data: String?, id: String?) {
        // Android keeps an existing channel's importance, so repeating this on each post only
        // matters the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL, CHAT,
                    NotificationManager.IMPORTANCE_HIGH))
        }

        // The push type doubles as the notification id, so a new push of the same type replaces
        // the one still on screen.
        val notification = createBasicNotification(notificationId)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_bell)
                .setStyle(NotificationCompat.BigTextStyle().bigText(data))
                .setContentText(data)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL)
                .setContentIntent(pushNotificationContentPendingIntent(notificationId, data, id))
        // Replaces the small icon set above and any large icon from createBasicNotification.
        if (appConfigStorage.isKramerApp) {
            notification
                    .setSmallIcon(R.drawable.ic_kramer_notification_small)
                    .setLargeIcon(kramerLargeIcon)
        }
        notificationManager.notify(notificationId, notification.build())
    }

    /**
     * Returns null when Gson throws any exception or yields null; the exception is only logged.
     */
    private fun <T> parseJsonField(json: String?, classOfType: Class<T>): T? {
        var fieldObject: T? = null
        try {
            fieldObject = gson.fromJson(json, classOfType)
        } catch (e: Exception) {
            Timber.w(e)
        }
        return fieldObject
    }

    fun postChatMessage(message: ChatMessage) {
        // The unread counter goes up before any filtering, so own and muted messages are counted
        // too.
        message.conversationId?.let { unreadMessagesConfig.increaseCounter(it) }

        if (!message.isOwn && !excludedChatIds.contains(message.conversationId)) {
            val account = accountManager.restoreAccount()
            // A missing account or setting counts as notifications off.
            if (account?.accountSettings?.showNotifications ?: false) {
                show(message)
            }
        }
    }

    /**
     * Only geek tracker pushes get the generated brand logo as their large icon.
     */
    private fun createBasicNotification(notificationId: Int): NotificationCompat.Builder {
        val notification = NotificationCompat.Builder(context)
        if (notificationId == NotificationIds.GEEK_TRACKER_MESSAGE) {
            notification.setLargeIcon(geekAppsLogo)
        }
        return notification
    }

    private fun show(message: ChatMessage) {
        Timber.d("show(message = [$message])")

        // The check and the insert happen together, so a repeated id returns before any
        // notification is built.
        if (!receivedMessageIds.contains(message.id)) {
            receivedMessageIds.add(message.id)
        } else {
            Timber.d("message has already been shown")
            return
        }

        val owner = message.owner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel(CHANNEL, CHAT,
                    NotificationManager.IMPORTANCE_HIGH))
        }

        // Chat messages skip createBasicNotification and use their own icon, with the sender's
        // name as title.
        val builder = NotificationCompat.Builder(context)
                .setContentTitle(owner.getFullName())
                .setSmallIcon(R.drawable.ic_message)
                .setLights(provideBrandColor(), LIGHTS_ON_MS, LIGHTS_OFF_MS)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.body))
                .setContentText(message.body)
                .setAutoCancel(true)
                .setChannelId(CHANNEL)
                .setContentIntent(chatNotificationContentPendingIntent(message))
                .setSound(defaultSoundUri)

        // The avatar is fetched synchronously. If it throws IOException, the notification is
        // posted without a large icon.
        try {
            // Picasso's get() blocks while loading, so this path must run off the main thread.
            val largeIcon = Picasso.get().load(imageUrl(owner.imageName)).get()
            builder.setLargeIcon(largeIcon)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Every chat message uses id 100, so only the newest one stays visible.
        notificationManager.notify(CHAT_NOTIFICATION_ID, builder.build())
    }

    /**
     * Lets notifications for this conversation appear again.
     */
    fun registerChat(chatId: String) {
        excludedChatIds.remove(chatId)
    }

    /**
     * Suppresses notifications for this conversation until registerChat is called.
     */
    fun unregisterChat(chatId: String) {
        excludedChatIds.add(chatId)
    }

    private fun pushNotificationContentPendingIntent(notificationId: Int, data: String?, id: String?): PendingIntent {
        val notificationIntent = Intent(context, MenuActivity::class.java)
        notificationIntent.putExtras(MenuActivity.createNotificationExtras(notificationId, data, id))
        // If MenuActivity is already in the task, the activities above it are cleared.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The notification id is the request code, so each push type has its own PendingIntent
        // carrying the latest extras. FLAG_ONE_SHOT lets it fire only once.
        return PendingIntent.getActivity(context, notificationId, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun chatNotificationContentPendingIntent(chatMessage: ChatMessage): PendingIntent {
        val notificationIntent = Intent(context, MenuActivity::class.java)
        notificationIntent.action = NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED
        notificationIntent.putExtra(NotificationIntentConstants.CHAT_MESSAGE_EXTRA, chatMessage)
        // All chat notifications share request code 0; FLAG_CANCEL_CURRENT cancels the older
        // PendingIntent, so only the latest message can be opened.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * Read on each call, so a changed menu colour applies to the next notification.
     */
    private fun provideBrandColor(): Int {
        Timber.d("provideBrandColor")
        return menuConfigStorage.menuConfig.parsedColor()
    }

    companion object {
        private const val TYPE_EXTRA = "type"
        /**
         * The payload key holding the text shown in generic notifications.
         */
        private const val DATA_EXTRA = "alert"
        private const val CHAT_MESSAGE_EXTRA = "chatMessage"
        private const val ID_EXTRA = "id"
        private const val CHAT = "Chat"
        private const val CHANNEL = "channel"
        private const val CHAT_NOTIFICATION_ID = 100
        /**
         * LED blink timing in milliseconds: 100 on, then 3000 off.
         */
        private const val LIGHTS_ON_MS = 100
        private const val LIGHTS_OFF_MS = 3000
    }
}
