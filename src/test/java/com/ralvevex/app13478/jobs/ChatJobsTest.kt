/*
 * Drives the chat screens against state.chat in BackendStandIn, with ann and bob as chat clients
 * for the first two users and chat.support and chat.hub acting from the other side. A test starts
 * the app with start, opens the conversations list with openChat, and enters a room with
 * supportRoom or openedRoom. It then acts through the room's views while the server side sends,
 * types, marks as seen or deletes directly. openedRoom also runs every ChatService start the app
 * requested on one instance kept in service, and waits until the hub listens for Ann, so live
 * messages reach the room. start clears that instance, so each app run gets a new one.
 */
package com.ralvevex.app13478.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.VideoTrimmerActivity
import com.ralvevex.app13478.activity.maps.MapActivity
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13478.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13478.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13478.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13478.model.chat.MessageStatus
import com.ralvevex.app13478.model.chat.MessageType
import com.ralvevex.app13478.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.service.ChatService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Chat with support or another user, live through the chat service and the hub; finding whom to chat with. */
@RunWith(RobolectricTestRunner::class)
class ChatJobsTest : BackendTest() {
    private val state get() = BackendStandIn.state
    private val chat get() = state.chat
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use asks chat.client for the current first user, including after a reset.
     */
    private val ann get() = chat.client(state.users[0])
    private val bob get() = chat.client(state.users[1])
    /**
     * Null until openedRoom builds the service on the first start request; later starts in the
     * same app run reuse it.
     */
    private var service: ChatService? = null

    /**
     * Runs once per template, resetting the backend state before each run so the second run starts
     * from the same seeded conversation.
     */
    @Test
    fun chatWithSupportLive() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        BackendStandIn.reset()
        val menu = start(appId)
        val row = rowAt(openChat(menu), 0)
        // The first row is the support conversation, showing its last message and the count 2.
        assertTrue(texts(row).containsAll(listOf("Support Team", "Yes, every Sunday from 8 am.", "2")))
        row.findViewById<View>(R.id.root).performClick()
        // The support room holds three messages when it opens.
        val room = openedRoom(menu, 3)
        val support = chat.conversations.single()
        // Opening the room marks what the user has read.
        waitFor { chat.view(support, ann).amountOfNewMessages == 0 }

        send(room, "Can I order a cake?")
        val mine = support.messages.last()
        assertEquals("Can I order a cake?", mine.body)
        // chat.typing and chat.seen act as the support side, and both reach the open room live
        // through the hub.
        chat.typing(chat.support, support.id)
        waitFor { room.requireView().findViewById<View>(R.id.is_typing).isShown }
        chat.seen(chat.support, support.id, mine.id)
        waitFor(what = { "seen in $appId" }) { items(room).any { it.id == mine.id && it.status == MessageStatus.SEEN } }
        chat.send(chat.support, ChatCreateMessage(support.id, "Of course! Which one?"))
        row(room, "Of course! Which one?")

        // Blueberry shows the edit button on the message row; Substance shows it only after the
        // message text is tapped.
        if (appId == BLUEBERRY) row(room, "Can I order a cake?").findViewById<View>(R.id.edit_message_button).performClick()
        else {
            row(room, "Can I order a cake?").findViewById<View>(R.id.message_text).performClick()
            waitFor { row(room, "Can I order a cake?").findViewById<View>(R.id.edit_message_button).isShown }
            row(room, "Can I order a cake?").findViewById<View>(R.id.edit_message_button).performClick()
        }
        assertEquals("Can I order a cake?", room.requireView().findViewById<EditText>(R.id.message_et).text.toString())
        // Sending while editing replaces the body of the same message instead of adding one: 3
        // seeded messages + Ann's question + the support reply = 5.
        send(room, "Can I order a birthday cake?")
        // The row shows the new text before the server has it.
        waitFor { mine.body == "Can I order a birthday cake?" }
        assertEquals("Can I order a birthday cake?", mine.body)
        assertEquals(5, support.messages.size)
    }

    @Test
    fun sendPhotoVideoVoiceFileAndLocationThenDeleteOne() {
        // Each attachment and the location add one message to the three already there: 4 after the
        // photo, then 5, 6 and 7, and 8 after the location.
        val menu = start(BLUEBERRY)
        openChat(menu)
        val room = supportRoom(menu)
        val support = chat.conversations.single()
        val photo = file("photo.png", File(BackendStandIn.seedDir(), "media/images/post_cake.png").readBytes())
        val video = file("clip.mp4", File(BackendStandIn.seedDir(), "media/videos/clip.mp4").readBytes())
        // The voice bytes are only generated filler; the test compares them byte for byte with the
        // stored copy and nothing more.
        val voice = file("voice.m4a", ByteArray(256) { it.toByte() })
        val document = file("menu.pdf", File(BackendStandIn.seedDir(), "media/files/terms.pdf").readBytes())
        // The video's duration is given to the media retriever shadow as 10000 ms, so the trimmer
        // sees a 10 second clip.
        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")

        pick(menu, room, R.id.picker_pick_photo, Intent.ACTION_GET_CONTENT, photo)
        waitFor { support.messages.size == 4 }
        pick(menu, room, R.id.picker_pick_video, Intent.ACTION_GET_CONTENT, video)
        // Picking a video starts VideoTrimmerActivity for a result instead of sending at once; the
        // test builds that activity from the same intent, taps its OK button and hands its result
        // code and intent back to the menu.
        val trimming = shadowOf(menu).nextStartedActivityForResult
        val trimmer = Robolectric.buildActivity(VideoTrimmerActivity::class.java, trimming.intent).setup().get()
        views(trimmer.window.decorView).filterIsInstance<Button>().single { it.text == app.getString(android.R.string.ok) }.performClick()
        shadowOf(menu).receiveResult(trimming.intent, shadowOf(trimmer).resultCode, shadowOf(trimmer).resultIntent)
        waitFor { support.messages.size == 5 }
        pick(menu, room, R.id.picker_voice, MediaStore.Audio.Media.RECORD_SOUND_ACTION, voice)
        waitFor { support.messages.size == 6 }
        pick(menu, room, R.id.picker_file, Intent.ACTION_GET_CONTENT, document)
        waitFor { support.messages.size == 7 }
        room.requireView().findViewById<View>(R.id.picker_location).performClick()
        val map = shadowOf(menu).nextStartedActivityForResult
        assertEquals(MapActivity::class.java.name, map.intent.component!!.className)
        // The map hands back the point the user chose, as its "send location" does.
        shadowOf(menu).receiveResult(map.intent, Activity.RESULT_OK,
            Intent().putExtra("LTD_PREF", 52.37).putExtra("LNG_PREF", 4.89).putExtra("ADDRESS_PREF", "Dam 1, Amsterdam"))
        waitFor { support.messages.size == 8 }

        // The first three messages are the seeded ones; sent holds the five new ones in the order
        // they were sent.
        val sent = support.messages.drop(3)
        // mapOf keeps insertion order, so zipping its entries pairs photo, video, voice and
        // document with the image, video, audio and file types and with the folders their stored
        // copies are read from.
        val kinds = mapOf(ServerAttachmentType.IMAGE to "images", ServerAttachmentType.VIDEO to "videos",
            ServerAttachmentType.AUDIO to "sounds", ServerAttachmentType.FILE to "files")
        listOf(photo, video, voice, document).zip(kinds.entries).forEachIndexed { i, (file, kind) ->
            val attachment = sent[i].attachments!!.single()
            assertEquals(kind.key, attachment.type)
            // The stored media, looked up by the kind's folder and the attachment's file name,
            // must equal the bytes written to the picked file.
            assertTrue(file.readBytes().contentEquals(state.media(kind.value, attachment.fileName!!)))
        }
        assertEquals(MessageType.LOCATION, sent[4].messageType)
        // A delta of 0.0 means the longitude must come back exactly as the map returned it.
        assertEquals(4.89, sent[4].location!!.coordinates.longitude, 0.0)
        // the room has the server's copies (no pending ones) before one is deleted
        waitFor { items(room).size == 8 && items(room).none { it.status == MessageStatus.NOT_SENT } }

        // The location row is found by its address, since it has no body.
        row(room, "Dam 1, Amsterdam").findViewById<View>(R.id.remove_message_button).performClick()
        // Deleting removes the message on the server, and the room drops it from its list.
        waitFor { support.messages.size == 7 && items(room).none { it.messageType == MessageType.LOCATION } }
    }

    @Test
    fun unsentMessageIsKeptAndSentAgain() {
        val menu = start(BLUEBERRY)
        openChat(menu)
        var room = supportRoom(menu)
        val support = chat.conversations.single()
        // The server loses the conversation for a while: the message is not accepted.
        synchronized(BackendStandIn) { chat.conversations.remove(support) }
        // With the conversation gone from the server, the send is refused and the row gets a retry
        // button.
        send(room, "Are you open today?")
        waitFor { row(room, "Are you open today?").findViewById<View>(R.id.retry_button).isShown }
        synchronized(BackendStandIn) { chat.conversations.add(support) }

        // Leaving and reopening the room shows that the app kept the unsent message, not only the
        // open room's list.
        menu.onBackPressed()
        waitFor { menu.screen() is BaseChatHistoryFragment }
        // The unsent message is back, from the retry table.
        room = supportRoom(menu, 4)
        val retry = row(room, "Are you open today?").findViewById<View>(R.id.retry_button)
        assertTrue(retry.isShown)
        // The conversation is back on the server, so the retry sends the message.
        retry.performClick()
        waitFor { support.messages.last().body == "Are you open today?" }
        waitFor { !row(room, "Are you open today?").findViewById<View>(R.id.retry_button).isShown }
        // Once the retry succeeds, the retry table holds nothing for the conversation; the
        // repository is closed after reading.
        val unsent = ChatRetryMessageTableRepository()
        assertEquals(emptyList<ChatMessage>(), unsent.toValuesList(support.id))
        unsent.close()
    }

    @Test
    fun findSomeoneToChatWith() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        BackendStandIn.reset()
        val menu = start(appId)
        openChat(menu)
        var item: MenuItem? = null
        // The search item sits in a toolbar's menu, which may be filled after the screen shows, so
        // toolbars are searched until one of them has it.
        waitFor { item = views(menu.window.decorView).filterIsInstance<Toolbar>().firstNotNullOfOrNull { it.menu.findItem(R.id.menu_item_search_user) }; item != null }
        // Dispatched the way the options menu dispatches it, with FEATURE_OPTIONS_PANEL.
        menu.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item!!)
        waitFor { menu.screen() is BaseChatSearchFragment }
        var results = search(menu, "bob")
        // No conversation with Bob yet: he is found among the people to chat with.
        waitFor(what = { "Bob in $appId" }) { results.adapter!!.itemCount == 2 }
        // Bob is the second of the two result rows, found among people with no conversation yet.
        rowAt(results, 1).also { assertTrue(texts(it).contains("Bob Stone")) }.findViewById<View>(R.id.root).performClick()
        // A new conversation has no messages yet.
        val room = openedRoom(menu, 0)
        send(room, "Hi Bob, are you coming?")
        // Ann's message created the conversation on the server, which lists Ann and then Bob as
        // its clients.
        val conversation = chat.conversations.single { it.clients == listOf(ann.id, bob.id) }
        chat.send(bob, ChatCreateMessage(conversation.id, "On my way"))
        row(room, "On my way")

        menu.onBackPressed()
        waitFor { menu.screen() is BaseChatSearchFragment }
        results = search(menu, "bob")
        // The search now shows one row: the conversation with Bob and its last message.
        waitFor { results.adapter!!.itemCount == 1 && texts(rowAt(results, 0)).containsAll(listOf("Bob Stone", "On my way")) }
    }

    @Test
    fun whatComesToTheOpenRoomIsRead() {
        val menu = start(BLUEBERRY)
        openChat(menu)
        val room = supportRoom(menu)
        val support = chat.conversations.single()
        // Bob starts a new conversation by naming Ann as a member instead of giving a conversation
        // id; the support message goes to the room that is open.
        chat.send(bob, ChatCreateMessage(members = listOf(ann.id), body = "Hi Ann"))
        chat.send(chat.support, ChatCreateMessage(support.id, "We open at 8 tomorrow."))
        row(room, "We open at 8 tomorrow.")
        // The row shows before the message is counted.
        waitFor { menu.unreadMessagesConfig.unreadCounter == 2 }
        // Leaving the room brings the counter from 2 down to 1: the message read in the open room
        // stops counting, while Bob's still counts.
        menu.onBackPressed()
        waitFor { menu.screen() is BaseChatHistoryFragment }
        // Only the chat that wasn't open has unread messages.
        assertEquals(1, menu.unreadMessagesConfig.unreadCounter)
    }

    private fun start(appId: Int): MenuActivity {
        state.serveAs(appId)
        // Cleared so the next openedRoom builds a fresh ChatService for this app, as the tests
        // that loop over templates start the app again.
        service = null
        val menu = startApp() as MenuActivity
        signIn(menu)
        return menu
    }

    /** Opens Chat from the drawer; returns the conversations list. */
    private fun openChat(menu: MenuActivity): RecyclerView {
        val toolbar = views(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        // The first ImageButton of the shown toolbar opens the drawer, and settle gives the drawer
        // time to open.
        views(toolbar).filterIsInstance<ImageButton>().first().performClick()
        settle(500)
        val drawer = views(menu.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.navigation_recycler }
        // The drawer item chosen is the first row whose texts include "Chat".
        rowAt(drawer, (0 until drawer.adapter!!.itemCount).first { texts(rowAt(drawer, it)).contains("Chat") }).performClick()
        // Substance's drawer: its closing slide doesn't run here, so it is closed at once, as the slide ends.
        views(menu.window.decorView).filterIsInstance<DrawerLayout>().forEach { it.closeDrawer(Gravity.START, false) }
        waitFor(what = { "chat, showing ${menu.screen()}" }) { menu.screen() is BaseChatHistoryFragment }
        // Looked up on the activity by id once the chat history screen is shown.
        return menu.findViewById<RecyclerView>(R.id.recycler)
    }

    private fun supportRoom(menu: MenuActivity, messages: Int = 3): Fragment {
        // Row 0 of the conversations list is taken as the support conversation.
        rowAt(menu.findViewById(R.id.recycler), 0).findViewById<View>(R.id.root).performClick()
        return openedRoom(menu, messages)
    }

    /** The chat room shown, once its messages are in and the chat service listens to the hub. */
    private fun openedRoom(menu: MenuActivity, messages: Int): Fragment {
        waitFor { menu.screen() is BaseChatRoomFragment }
        val room = menu.screen()!!
        // Waiting for the expected message count ensures the room has loaded before the services
        // are started.
        waitFor { items(room).size == messages }
        // The app's startService calls, run as Android does: one service instance gets each start.
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == ChatService::class.java.name }
            .forEach { (service ?: Robolectric.buildService(ChatService::class.java).create().get().also { s -> service = s }).onStartCommand(it, 0, 1) }
        // The room is returned only once the hub listens for Ann, so messages the server side
        // sends afterward reach the room.
        waitFor { chat.hub.isListening(ann.id) }
        return room
    }

    private fun send(room: Fragment, text: String) {
        room.requireView().findViewById<EditText>(R.id.message_et).setText(text)
        room.requireView().findViewById<View>(R.id.picker_send).performClick()
        // Waits until the sent text shows in a row of the room.
        row(room, text)
    }

    private fun items(room: Fragment) =
        (room.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as ChatRoomAdapter).listItems.filterIsInstance<ChatMessage>()

    /** The row of the room that shows the text (a message's body or its place's address). */
    private fun row(room: Fragment, text: String): View {
        val list = room.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        var position = -1
        waitFor(what = { "a row with $text, items ${items(room).map { it.body + "/" + it.status }}" }) {
            // Searches the adapter's items first and then waits for the bound row to show the
            // text, since an item can exist before its row shows a new text.
            position = (list.adapter as ChatRoomAdapter).listItems.indexOfFirst { it is ChatMessage && (it.body == text || it.location?.address == text) }
            position >= 0
        }
        waitFor { texts(rowAt(list, position)).contains(text) }
        return rowAt(list, position)
    }

    private fun rowAt(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun search(menu: MenuActivity, text: String): RecyclerView {
        // Setting the text runs the search; the result list is returned at once, and callers wait
        // for its rows.
        menu.screen()!!.requireView().findViewById<EditText>(R.id.search_edit_text).setText(text)
        return menu.screen()!!.requireView().findViewById(R.id.chatRecycler)
    }

    /** Opens the picker item and answers the device's picker or recorder with the file. */
    private fun pick(menu: MenuActivity, room: Fragment, item: Int, action: String, file: File) {
        // The permission to read storage is granted before each pick.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        room.requireView().findViewById<View>(R.id.picker_add_attachment).performClick()
        room.requireView().findViewById<View>(item).performClick()
        val request = shadowOf(menu).nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        // The picked file comes back as a file: URI in the result's data, as a picker or recorder
        // would return it.
        shadowOf(menu).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor { true }
    }

    /**
     * Written into the app's cache directory, replacing any file with the same name.
     */
    private fun file(name: String, bytes: ByteArray) = File(app.cacheDir, name).apply { writeBytes(bytes) }

    /**
     * Depth-first, with each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Application ids handed to state.serveAs.
     */
    companion object {
        const val BLUEBERRY = 13478
        const val SUBSTANCE = 13479
    }
}
