// Stand-in for the backend's SignalR chat hub ("ChatHub"), which can't be had here: it speaks the long
// polling protocol of the SignalR client stand-in (stubs/libs/microsoft/aspnet/signalr/client/hubs/
// HubConnection.java) and calls addMessage, IsTyping and Seen on the clients connected for a user.
package com.ralvevex.app13478.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class ChatHub {
    private class Connection(val clientId: Int) {
        val calls = LinkedBlockingQueue<JsonObject>()
        @Volatile var polling = false
    }

    private val connections = ConcurrentHashMap<String, Connection>()

    fun connect(clientId: Int): String = UUID.randomUUID().toString().also { connections[it] = Connection(clientId) }

    fun disconnect(connectionId: String?) {
        connections.remove(connectionId)
    }

    /** Whether a connection of the client is waiting for calls (connected and subscribed). */
    fun isListening(clientId: Int) = connections.values.any { it.clientId == clientId && it.polling }

    /** Calls the hub method on every connection of the client. */
    fun push(clientId: Int, method: String, argument: Any) {
        val call = JsonObject().apply {
            addProperty("hub", "chathub")
            addProperty("method", method)
            add("args", JsonArray().apply { add(BackendStandIn.gson.toJsonTree(argument)) })
        }
        connections.values.filter { it.clientId == clientId }.forEach { it.calls.add(call) }
    }

    /** Waits up to [timeoutMs] for calls; null for a connection the hub doesn't know. */
    fun poll(connectionId: String?, timeoutMs: Long): JsonArray? {
        val connection = connections[connectionId] ?: return null
        connection.polling = true
        val first = try {
            connection.calls.poll(timeoutMs, TimeUnit.MILLISECONDS)
        } finally {
            connection.polling = false
        }
        return JsonArray().apply { (listOfNotNull(first) + generateSequence { connection.calls.poll() }).forEach { add(it) } }
    }
}

/** The hub's routes under signalr/: connect, the long poll (run outside the stand-in's lock) and disconnect. */
fun chatHubRoutes(backend: BackendStandIn) = with(backend) {
    fun client(request: Request): SeedUser = state.user(Request(request.method, request.path, request.query,
        mapOf("authorization" to "bearer " + request.query["bearer_token"].orEmpty()), request.body))

    route("POST", "signalr/connect") { request -> json(mapOf("connectionId" to state.chat.hub.connect(client(request).account.id))) }
    route("POST", "signalr/disconnect") { request -> state.chat.hub.disconnect(request.query["connectionId"]); ok() }
    route("GET", "signalr/poll", locked = false) { request ->
        json(state.chat.hub.poll(request.query["connectionId"], 25000) ?: throw ApiError(404, "ERROR_NOT_FOUND"))
    }
}
