/*
 * Keeps one SignalR hub connection to the chat server alive inside an Android service, driven by
 * intents that the companion helpers send through startService. A try-connect intent throws away
 * any connection that is not Connected and builds a new one in startSignalR, which passes the
 * stored access token in the query string. Each time the connection becomes Connected, handlers
 * are attached to the hub proxy for three server methods, and each handler reposts what it
 * receives on the default EventBus. New chat messages also raise a notification, once per message
 * id, through the shared receivedMessagesPool. A disconnect intent closes the connection and stops
 * the service.
 */
package com.ralvevex.app13478.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.MainApplication
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.notification.NotificationHandler
import com.ralvevex.app13478.model.chat.ChatIsTypingModel
import com.ralvevex.app13478.model.chat.ChatSeenModel
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageSeenEvent
import javax.inject.Inject
import microsoft.aspnet.signalr.client.ConnectionState
import microsoft.aspnet.signalr.client.Credentials
import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.Platform
import microsoft.aspnet.signalr.client.StateChangedCallback
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.AutomaticTransport
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class ChatService : Service() {

    /**
     * Set by the application injector in onCreate; startSignalR reads the access token from it, so
     * injection has to happen before any connect intent is handled.
     */
    @Inject
    lateinit var mAccountManager: AccountManager
    @Inject
    lateinit var mNotificationHandler: NotificationHandler

    /**
     * Null means no connection exists, and onStartCommand builds a new one only in that case.
     */
    private var hubConnection: HubConnection? = null
    private var hubProxy: HubProxy? = null
    /**
     * Ids of chat messages already dispatched, shared with ChatMessageHandler. The set belongs to
     * the service rather than to one connection, so ids seen before a reconnect are still skipped
     * after it.
     */
    private val receivedMessagesPool = HashSet<Int>()

    companion object {
        private const val ACTION_TRY_CONNECT = "ACTION_TRY_CONNECT"
        private const val ACTION_DISCONNECT = "ACTION_DISCONNECT"

        private const val SERVER_HUB_CHAT = "ChatHub"

        // Server-side method names the proxy subscribes to; each is passed unchanged to
        // hubProxy.on, with its case as written.
        private const val METHOD_ADD_MESSAGE = "addMessage"
        private const val METHOD_IS_TYPING = "IsTyping"
        private const val METHOD_SEEN = "Seen"

        // Calling this while the connection is already Connected leaves that connection untouched.
        fun tryConnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ChatService.ACTION_TRY_CONNECT
            context.startService(intent)
        }

        // Goes through startService too, so a service that is not running is first created, then
        // closes any connection and stops itself.
        fun disconnect(context: Context) {
            val intent = Intent(context, ChatService::class.java)
            intent.action = ChatService.ACTION_DISCONNECT
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        (application as? MainApplication)?.injector?.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand, intent $intent")
        when (intent?.action) {
            ACTION_TRY_CONNECT -> {
                Timber.d("onStartCommand, ACTION_TRY_CONNECT")
                // Any state other than Connected, such as Connecting, Reconnecting or
                // Disconnected, is discarded so the block below starts fresh with the current
                // token.
                if (hubConnection != null && hubConnection!!.state != ConnectionState.Connected) {
                    hubConnection!!.disconnect()
                    hubConnection = null
                }
                // Example: Connected leaves the connection as it is, while Disconnected is dropped
                // above and rebuilt here.
                if (hubConnection == null) {
                    startSignalR()
                }
            }
            ACTION_DISCONNECT -> {
                Timber.d("onStartCommand, ACTION_DISCONNECT")
                if (hubConnection != null) {
                    hubConnection!!.disconnect()
                    hubConnection = null
                }
                // The service stops even when there was no connection to close.
                stopSelf()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startSignalR() {
        // Registers the Android HTTP component with the SignalR client before any connection is
        // created.
        Platform.loadPlatformComponent(AndroidPlatformComponent())
        try {
            val url = Configuration.SERVER_CHAT_URL
            println(url)
            // The token travels as the bearer_token query parameter, read when the connection is
            // built, so a changed token takes effect only on the next connect.
            val queryString = "bearer_token=" + mAccountManager.restoreAccessToken()
            val logger = SignalRLogger()
            // If building throws, hubConnection stays null and the setup below is skipped, so no
            // connection attempt happens.
            hubConnection = HubConnection(url, queryString, true, logger)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (hubConnection != null) {
            // Credentials callback leaves each request unchanged.
            val credentials = Credentials { }
            hubConnection!!.credentials = credentials
            hubProxy = hubConnection!!.createHubProxy(SERVER_HUB_CHAT)
            val logger = hubConnection!!.logger
            val transport = AutomaticTransport(logger)
            // Runs on every transition into Connected, including after reconnects, so the three
            // on() registrations run again each time.
            hubConnection!!.stateChanged(object : StateChangedCallback {
                override fun stateChanged(oldState: ConnectionState, newState: ConnectionState) {
                    Timber.d("State changed: " + newState.name)
                    if (newState == ConnectionState.Connected) {
                        if (hubProxy != null) {
                            hubProxy?.on(METHOD_ADD_MESSAGE, ChatMessageHandler(mNotificationHandler, receivedMessagesPool),
                                    ChatMessage::class.java)
                            hubProxy?.on(METHOD_IS_TYPING, ChatIsTypingHandler(), ChatIsTypingModel::class.java)
                            hubProxy?.on(METHOD_SEEN, ChatMessageSeenHandler(), ChatSeenModel::class.java)
                        }
                    }
                }
            })
            // Connection progress is reported through the state callback registered above.
            hubConnection!!.start(transport)
        }
    }

    /**
     * Only started through intents, never bound.
     */
    override fun onBind(intent: Intent): IBinder? = null

    // Discards all SignalR client log output
    private class SignalRLogger : Logger {
        override fun log(message: String, level: LogLevel) {
        }
    }

    /**
     * Forwards a message only once per id. Example: id 7 arriving twice posts one event and one
     * notification, and the second arrival is only logged.
     */
    private class ChatMessageHandler(private val mNotificationHandler: NotificationHandler?,
                                     private val mReceivedMessagesPool: MutableSet<Int>) : SubscriptionHandler1<ChatMessage> {
        override fun run(message: ChatMessage?) {
            Timber.d("Receiving: $message")
            if (message != null && !mReceivedMessagesPool.contains(message.id)) {
                mReceivedMessagesPool.add(message.id)
                EventBus.getDefault().post(ChatMessageReceivedEvent(message))
                // Posted after the EventBus event, so subscribers see the message before the
                // notification is raised.
                mNotificationHandler!!.postChatMessage(message)
            }
        }
    }

    /**
     * Typing updates are forwarded every time, with no de-duplication.
     */
    private class ChatIsTypingHandler : SubscriptionHandler1<ChatIsTypingModel> {
        override fun run(isTypingModel: ChatIsTypingModel?) {
            Timber.d("Receiving: $isTypingModel")
            if (isTypingModel != null) {
                EventBus.getDefault().post(ChatIsTypingEvent(isTypingModel))
            }
        }
    }

    /**
     * Seen updates are forwarded every time, with no de-duplication.
     */
    private class ChatMessageSeenHandler : SubscriptionHandler1<ChatSeenModel> {
        override fun run(seenModel: ChatSeenModel?) {
            Timber.d("Receiving: $seenModel")
            if (seenModel != null) {
                EventBus.getDefault().post(ChatMessageSeenEvent(seenModel))
            }
        }
    }
}
