package com.ralvevex.app13478.jobs

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.RemoteMessage
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService
import com.ralvevex.app13478.server.BackendStandIn
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push notification is shown (or counted, for chat) and its tap opens the screen its type names. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest : BackendTest() {
    private val state get() = BackendStandIn.state
    private val chat get() = state.chat
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Posted notifications are looked up by id; the tests find non-chat pushes under their type
     * number.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun aPushOpensTheScreenItsTypeNames() {
        val menu = start(showNotifications = true)
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // A new FCM token is registered for the signed-in client.
        service.onNewToken("fcm-token-1")
        waitFor { state.account.deviceTokens.values.any { it.first === state.users[0] && it.second == "fcm-token-1" } }
        // Purchase types (0–3) open the profile's purchases tab, booking types (4–8 but 7) its bookings tab.
        mapOf(2 to 1, 5 to 2).forEach { (type, tab) ->
            push(service, mapOf("type" to "$type", "alert" to "Your order is on its way", "id" to "1"))
            assertEquals("Your order is on its way", shadowOf(notifications.getNotification(type)).contentText)
            val opened = tap(notifications.getNotification(type))
            waitFor(what = { "tab $tab for $type" }) {
                // The tab is read from the first ViewPager in the screen's view tree, e.g. type 5
                // must leave it at item 2.
                opened.screen() is BaseMyProfileFragment && views(opened.screen()!!.requireView()).filterIsInstance<ViewPager>().first().currentItem == tab
            }
        }
        push(service, mapOf("type" to "7", "alert" to "A new post", "id" to "12"))
        val feed = tap(notifications.getNotification(7))
        // A post push opens the news feed as the single back-stack entry of the new activity.
        waitFor { feed.screen() is BaseNewsFeedFragment && feed.supportFragmentManager.backStackEntryCount == 1 }

        val fromBob = chat.send(chat.client(state.users[1]), ChatCreateMessage(members = listOf(101), body = "Hi Ann"))
        // The message as the first user's client sees it, sent under type 11.
        push(service, chatMessage(chat.view(fromBob, chat.client(state.users[0]))))
        // The push raises the unread counter before the room is opened.
        assertEquals(1, menu.unreadMessagesConfig.unreadCounter)
        // `single` also fails if the message raised two notifications.
        val shown = notifications.allNotifications.single { shadowOf(it).contentText == "Hi Ann" }
        assertEquals("Bob Stone", shadowOf(shown).contentTitle)
        val room = tap(shown)
        waitFor { room.screen() is BaseChatRoomFragment && texts(room.screen()!!.requireView()).containsAll(listOf("Bob Stone", "Hi Ann")) }
        // Opening the room clears the counter that the push raised.
        assertEquals(0, menu.unreadMessagesConfig.unreadCounter)
    }

    @Test
    fun ownMessagesAndSwitchedOffNotificationsRaiseNone() {
        val menu = start(showNotifications = true)
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // Sent by the signed-in user itself, so its push must post nothing.
        val own = chat.send(chat.client(state.users[0]), ChatCreateMessage(members = listOf(102), body = "Hi Bob"))
        push(service, chatMessage(chat.view(own, chat.client(state.users[0]))))
        assertEquals(0, notifications.size())

        state.users[0].account.accountSettings = AccountSettings(showNotifications = false)
        // Signing in again lets the app read the switched-off setting.
        signIn(menu)
        val fromBob = chat.send(chat.client(state.users[1]), ChatCreateMessage(own.conversationId, "Hi Ann"))
        push(service, chatMessage(chat.view(fromBob, chat.client(state.users[0]))))
        assertEquals(0, notifications.size())
    }

    /**
     * The settings are written after the app starts but before sign-in, so the signed-in account
     * carries them.
     */
    private fun start(showNotifications: Boolean): MenuActivity {
        val menu = startApp() as MenuActivity
        state.users[0].account.accountSettings = AccountSettings(showNotifications = showNotifications)
        signIn(menu)
        return menu
    }

    /** Delivers a data message to the service as FCM does, on a worker thread. */
    private fun push(service: FirebaseNotificationService, data: Map<String, String>) =
        thread { service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build()) }.join()

    private fun chatMessage(message: ChatMessage) = mapOf("type" to "11", "chatMessage" to BackendStandIn.gson.toJson(message))

    /** Taps the notification: its intent starts the activity, which Android then creates. */
    private fun tap(notification: Notification): MenuActivity {
        notification.contentIntent.send()
        // nextStartedActivity returns the intent that the send recorded on the application's
        // shadow; launch builds that activity.
        return launch(shadowOf(app).nextStartedActivity) as MenuActivity
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
