package com.ralvevex.app13478.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.network.AccessTokenResponseModel
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import java.io.File
import java.util.UUID

/** One app of the seed: its menu, config and details; a blocked (stopped) app answers nothing else. */
class SeedApp(
    val id: Int,
    val blocked: Boolean,
    val menu: MenuConfig,
    val appConfig: AppConfig,
    val appDetails: AppDetailsModel?
)

/** A client of an app, with the password that signs them in. */
class SeedUser(val appId: Int, var password: String, val account: Account)

class Seed(val apps: List<SeedApp>, val users: List<SeedUser> = emptyList())

/**
 * The stand-in's in-memory state, seeded from seed.json; uploaded files are kept here too. Each area
 * keeps its own state (a class of its own, reading its part of [seedJson]) in a field below.
 */
class State(val seedJson: JsonObject, private val mediaDir: File) {
    private val seed: Seed = BackendStandIn.gson.fromJson(seedJson, Seed::class.java)
    val apps: MutableMap<Int, SeedApp> = seed.apps.associateBy { it.id }.toMutableMap()
    val uploads = mutableMapOf<String, ByteArray>()
    val users: MutableList<SeedUser> = seed.users.toMutableList()
    val feed = FeedState(this)
    val booking = BookingState(this)
    val gallery = GalleryState(this)
    val events = EventState(this)
    val addons = AddonState(this)
    val payments = Payments()
    val shop = ShopState(this)
    val chat = ChatState(this)
    private val accessTokens = mutableMapOf<String, SeedUser>()
    private val refreshTokens = mutableMapOf<String, SeedUser>()
    val account = AccountState(this)

    /** New tokens for the user; the refresh token is good for one refresh. */
    fun issueTokens(user: SeedUser): AccessTokenResponseModel {
        val tokens = AccessTokenResponseModel(UUID.randomUUID().toString(), UUID.randomUUID().toString())
        accessTokens[tokens.accessToken] = user
        refreshTokens[tokens.refreshToken] = user
        return tokens
    }

    fun refresh(refreshToken: String?): AccessTokenResponseModel =
        issueTokens(refreshTokens.remove(refreshToken) ?: throw ApiError(400, "ERROR_INVALID_REFRESH_TOKEN"))

    /** Ends the user's sessions: the tokens are no longer accepted. */
    fun revokeTokens(user: SeedUser) {
        accessTokens.values.removeAll { it === user }
        refreshTokens.values.removeAll { it === user }
    }

    /** The signed-in user of the request, or null. */
    fun userOrNull(request: Request): SeedUser? = accessTokens[request.token]

    /** The signed-in user of the request; 401 without a valid token. */
    fun user(request: Request): SeedUser = userOrNull(request) ?: throw ApiError(401, "ERROR_UNAUTHORIZED")

    fun app(request: Request): SeedApp = app(request.appId)

    /** Serves the seeded app [id] under the app's own id, as if the app were that one. */
    fun serveAs(id: Int) {
        apps[Configuration.APP_ID] = apps.getValue(id)
    }

    fun app(id: Int?): SeedApp {
        val app = apps[id] ?: throw ApiError(404, "ERROR_APPLICATION_NOT_FOUND")
        if (app.blocked) throw ApiError(403, "ERROR_APPLICATION_IS_STOPPED")
        return app
    }

    /** A media file: uploaded here, or one of the seed's placeholders (media/<kind>/<name>). */
    fun media(kind: String, name: String): ByteArray? =
        uploads["$kind/$name"] ?: File(mediaDir, "$kind/$name").takeIf { it.isFile }?.readBytes()

    companion object {
        fun fromSeed(dir: File): State {
            val seed = JsonParser.parseString(File(dir, "seed.json").readText()).asJsonObject
            // An app with "base" is that app with the given fields changed.
            val apps = seed.getAsJsonArray("apps").map { it.asJsonObject }
            apps.filter { it.has("base") }.forEach { app ->
                val base = apps.first { it.get("id") == app.get("base") }
                app.entrySet().toList().forEach { (key, value) -> app.add(key, merge(base.get(key)?.deepCopy(), value)) }
                base.entrySet().forEach { (key, value) -> if (!app.has(key)) app.add(key, value.deepCopy()) }
            }
            return State(seed, File(dir, "media"))
        }

        private fun merge(base: JsonElement?, change: JsonElement): JsonElement {
            if (base == null || !base.isJsonObject || !change.isJsonObject) return change
            val merged = base.asJsonObject.deepCopy()
            change.asJsonObject.entrySet().forEach { (key, value) -> merged.add(key, merge(merged.get(key), value)) }
            return merged
        }
    }
}
