// Stand-in for the app's backend (REST API, media host, chat hub), which can't be had here: a small
// HTTP server on 127.0.0.1 whose answers are computed from in-memory state seeded from
// stubs/server/seed.json. It uses the app's own model classes and Gson setup, so the JSON shapes match.
package com.ralvevex.app13478.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.ralvevex.app13478.component.module.RestModule
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An error answer: the API sends {"message": ...} with the status. */
class ApiError(val status: Int, message: String) : Exception(message)

class Request(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    private val headers: Map<String, String>,
    val body: ByteArray
) {
    val params = mutableMapOf<String, String>()

    fun header(name: String): String? = headers[name.lowercase()]

    fun param(name: String): String = params[name] ?: throw ApiError(400, "ERROR_MISSING_$name")

    fun text(): String = String(body, Charsets.UTF_8)

    fun form(): Map<String, String> = parseQuery(text())

    fun <T> json(type: Class<T>): T = BackendStandIn.gson.fromJson(text(), type)

    /** The bearer token the app sends as "bearer  <token>". */
    val token: String?
        get() = header("Authorization")?.substringAfter("bearer")?.trim()?.takeIf { it.isNotEmpty() }

    val appId: Int?
        get() = header("appId")?.toIntOrNull()
}

class Reply(val status: Int, val body: ByteArray, val contentType: String, val headers: Map<String, String> = emptyMap())

typealias Handler = (Request) -> Reply

object BackendStandIn {
    val gson: Gson = RestModule().provideGson()

    private val routes = mutableListOf<Triple<String, Regex, Pair<List<String>, Handler>>>()
    /** Handlers that run outside the lock, e.g. a long poll that waits for others' requests. */
    private val unlocked = mutableSetOf<Handler>()
    private var server: HttpServer? = null
    lateinit var state: State
        private set

    /** The API root, e.g. http://127.0.0.1:PORT/api/ */
    lateinit var apiUrl: String
        private set
    /** The media and chat root, e.g. http://127.0.0.1:PORT/ */
    lateinit var mediaUrl: String
        private set

    /**
     * Starts once per JVM and points the app at it (the settings app.api.url and app.media.url that
     * Configuration reads): call it before the app's classes first load.
     */
    @Synchronized
    fun start(): BackendStandIn {
        if (server != null) return this
        state = State.fromSeed(seedDir())
        registerEndpoints(this)
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        http.start()
        server = http
        mediaUrl = "http://127.0.0.1:${http.address.port}/"
        apiUrl = mediaUrl + "api/"
        System.setProperty("app.api.url", apiUrl)
        System.setProperty("app.media.url", mediaUrl)
        return this
    }

    /** Starts afresh from the seed (tests that change the state call it first). */
    fun reset() {
        start()
        state = State.fromSeed(seedDir())
    }

    fun seedDir(): File = listOf(File("stubs/server"), File("../stubs/server")).first { File(it, "seed.json").exists() }

    /** Registers a handler for a path under the API root; {name} segments are path parameters. */
    fun api(method: String, pattern: String, handler: Handler) = route(method, "api/$pattern", handler = handler)

    fun route(method: String, pattern: String, locked: Boolean = true, handler: Handler) {
        if (!locked) unlocked.add(handler)
        val names = mutableListOf<String>()
        val regex = Regex(pattern.split("/").joinToString("/") { segment ->
            if (segment.startsWith("{") && segment.endsWith("}")) {
                names.add(segment.substring(1, segment.length - 1)); "([^/]+)"
            } else Regex.escape(segment)
        }, RegexOption.IGNORE_CASE)
        routes.add(Triple(method, regex, names to handler))
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val uri = exchange.requestURI
            val path = uri.rawPath.trimStart('/').let { URLDecoder.decode(it, "UTF-8") }
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
            val request = Request(exchange.requestMethod, path, parseQuery(uri.rawQuery ?: ""), headers,
                exchange.requestBody.readBytes())
            val match = routes.firstNotNullOfOrNull { (method, regex, handler) ->
                regex.matchEntire(path)?.takeIf { method == request.method }?.let { it to handler }
            } ?: throw ApiError(404, "ERROR_NOT_FOUND")
            match.second.first.forEachIndexed { i, name -> request.params[name] = match.first.groupValues[i + 1] }
            match.second.second.let { if (it in unlocked) it(request) else synchronized(this) { it(request) } }
        } catch (e: ApiError) {
            json(mapOf("message" to e.message), e.status)
        } catch (e: Exception) {
            e.printStackTrace()
            json(mapOf("message" to "ERROR_AN_INTERNAL_SERVER_ERROR"), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }
}

fun json(value: Any?, status: Int = 200): Reply =
    Reply(status, BackendStandIn.gson.toJson(value).toByteArray(), "application/json; charset=utf-8")

fun json(value: JsonElement, status: Int = 200): Reply =
    Reply(status, value.toString().toByteArray(), "application/json; charset=utf-8")

fun ok(): Reply = Reply(200, ByteArray(0), "application/json")

fun parseQuery(query: String): Map<String, String> = query.split("&").filter { it.isNotEmpty() }.associate {
    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
}
