package com.ralvevex.app13478.server

import com.google.gson.JsonObject
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.model.settings.AccountLanguage
import java.util.UUID

/** The social provider's own user, who signs in through its web page (created here on first sign-in). */
class SocialUser(val provider: String, val appId: Int, val account: Account)

class AccountSeed(val loginTypes: List<LoginTypeModel> = emptyList(), val socialUsers: List<SocialUser> = emptyList())

/**
 * Accounts beyond the users and tokens of [State]: social logins, mailed passwords, devices (push
 * tokens and settings), seeded from the "account" key of seed.json.
 */
class AccountState(private val state: State) {

    private val seed: AccountSeed = state.seedJson.get("account")
        ?.let { BackendStandIn.gson.fromJson(it, AccountSeed::class.java) } ?: AccountSeed()
    val loginTypes: List<LoginTypeModel> = seed.loginTypes

    /** What the forgot-password mail would carry: the new password, by email. */
    val mailedPasswords = mutableMapOf<String, String>()

    /** Push tokens by device, with the client signed in on it. */
    val deviceTokens = mutableMapOf<String, Pair<SeedUser, String>>()

    private val deviceSettings = mutableMapOf<String, AccountSettings>()

    /** Tokens the provider's page handed out, with their provider; each is good for one sign-in. */
    private val providerTokens = mutableMapOf<String, String>()

    fun user(appId: Int?, email: String?): SeedUser? =
        state.users.firstOrNull { it.appId == appId && it.account.email.equals(email, ignoreCase = true) }

    fun user(id: Int): SeedUser? = state.users.firstOrNull { it.account.id == id }

    fun register(appId: Int, email: String, password: String): SeedUser {
        if (user(appId, email) != null) throw ApiError(400, "ERROR_EMAIL_IS_ALREADY_TAKEN")
        return SeedUser(appId, password, Account(nextId(), email = email)).also { state.users.add(it) }
    }

    fun resetPassword(appId: Int, email: String) {
        val user = user(appId, email) ?: throw ApiError(404, "ERROR_EMAIL_NOT_FOUND")
        user.password = UUID.randomUUID().toString().take(8)
        mailedPasswords[email] = user.password
    }

    /** The provider's page signed its user in: a token the app trades for the app's own tokens. */
    fun providerSignIn(provider: String): String {
        if (loginTypes.none { it.provider == provider && it.isActive }) throw ApiError(400, "ERROR_PROVIDER_NOT_SUPPORTED")
        return UUID.randomUUID().toString().also { providerTokens[it] = provider }
    }

    fun externalLogin(accessToken: String?, provider: String?): SeedUser {
        if (provider == null || providerTokens.remove(accessToken) != provider) throw ApiError(400, "ERROR_INVALID_EXTERNAL_TOKEN")
        val social = seed.socialUsers.first { it.provider == provider }
        return user(social.appId, social.account.email)
            ?: SeedUser(social.appId, UUID.randomUUID().toString(), social.account.copy()).also { state.users.add(it) }
    }

    /** The device's settings: as last saved from it, else its client's, else the defaults for the app. */
    fun settings(deviceId: String, user: SeedUser?, app: SeedApp): AccountSettings =
        deviceSettings[deviceId] ?: user?.account?.accountSettings ?: defaultSettings(app)

    private fun defaultSettings(app: SeedApp) =
        AccountSettings(true, AccountLanguage.ENGLISH, app.appConfig.currencies.firstOrNull()?.id ?: 0)

    fun saveSettings(deviceId: String, user: SeedUser?, settings: AccountSettings) {
        deviceSettings[deviceId] = settings
        user?.account?.accountSettings = settings
    }

    /** The client's profile page: their account with its cover, address and how many posts, bookings… they have. */
    fun profile(user: SeedUser, app: SeedApp): JsonObject {
        user.account.accountSettings = user.account.accountSettings ?: defaultSettings(app)
        return BackendStandIn.gson.toJsonTree(user.account).asJsonObject.apply {
            addProperty("background_image", user.account.coverImageName)
            add("address", BackendStandIn.gson.toJsonTree(user.account.accountAddress))
            addProperty("amount_of_feeds", state.feed.posts.count { it.ownerId == user.account.id })
            addProperty("amount_of_bookings", state.booking.bookings.count { it.userId == user.account.id })
            addProperty("amount_of_purchases", state.shop.purchasesOf(user).size)
            addProperty("amount_of_wishes", state.shop.wishList(user).size)
        }
    }

    private fun nextId(): Int = (state.users.map { it.account.id } + seed.socialUsers.map { it.account.id }).maxOf { it } + 1
}
