/*
 * Builds by hand the part of the app's dependency graph that loads start-up data. It wires shared
 * preferences, Gson, the account manager, a Retrofit over an OkHttp client made from the account
 * manager and app id storage, the token error handler and the repositories on top. Each test calls
 * a repository with Dispatchers.Main callbacks and pumps the main looper through waitFor until a
 * callback sets a local. @Config runs the tests under a plain Application instead of the app's
 * own.
 */
package com.ralvevex.app13478.component

import android.app.Application
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.component.module.AccountManagerModule
import com.ralvevex.app13478.component.module.AppConfigStorageModule
import com.ralvevex.app13478.component.module.AppIdStorageModule
import com.ralvevex.app13478.component.module.MenuConfigStorageModule
import com.ralvevex.app13478.component.module.RepositoryModule
import com.ralvevex.app13478.component.module.RestModule
import com.ralvevex.app13478.component.module.ServerApiModule
import com.ralvevex.app13478.component.module.SharedPreferencesModule
import com.ralvevex.app13478.component.module.TokenErrorHandlerModule
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.RefreshTokenApi
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig
import com.ralvevex.app13478.fakeOf
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13478.model.network.AccessTokenResponseModel
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import com.ralvevex.app13478.model.settings.menu.MenuConfig
import com.ralvevex.app13478.model.tool.CurrenciesManager
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.util.extension.zip
import java.net.ConnectException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start-up data path as SplashPresenter uses it, through the app's modules, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupDataTest : BackendTest() {
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * One preferences instance backs every object here, so what one stores the others read.
     */
    private val preferences = SharedPreferencesModule().provideSharedPreferences(application)
    private val gson = RestModule().provideGson()
    private val accountManager = AccountManagerModule().provideAccountManager(preferences, UnreadMessagesConfig(preferences), gson)
    private val retrofit = RestModule().run {
        provideRetrofit(gson, provideOkHttpClient(accountManager, AppIdStorageModule().provideAppIdStorage(preferences), provideOkHttpCache(application)))
    }
    /**
     * The handler and repositories share one Retrofit and account manager, so a token the handler
     * renews is the one the next request carries.
     */
    private val tokenErrorHandler = TokenErrorHandlerModule()
        .providesTokenErrorHandler(ServerApiModule().providesRefreshTokenApi(retrofit), accountManager)
    private val appConfigRepository = RepositoryModule()
        .providesAppConfigRepository(ServerApiModule().providesAppConfigApi(retrofit), tokenErrorHandler)

    @Test
    fun configPairIsLoadedAndStored() {
        var pair: Pair<MenuConfig, AppConfig>? = null
        // zip runs both requests and calls back on Main, with the pair on success or an id and
        // message on failure.
        zip(Dispatchers.Main, appConfigRepository.getMenuConfig(), appConfigRepository.getAppConfig(13478),
            { pair = it }, { _, message -> throw AssertionError(message) })
        // Callbacks run on the main looper, which moves only inside waitFor.
        waitFor { pair != null }

        val seeded = BackendStandIn.state.apps.getValue(13478)
        assertEquals(seeded.menu, pair!!.first)
        assertEquals(seeded.appConfig, pair!!.second)

        val menuConfigStorage = MenuConfigStorageModule().provideMenuConfigStorage(preferences, gson)
        val appConfigStorage = AppConfigStorageModule().provideAppConfigStorage(preferences, gson, CurrenciesManager(preferences))
        // Fresh preferences hold no config, so both storages start invalid.
        assertFalse(menuConfigStorage.isValid())
        assertFalse(appConfigStorage.isValid)
        menuConfigStorage.store(pair!!.first)
        appConfigStorage.store(pair!!.second)

        assertTrue(menuConfigStorage.isValid())
        assertEquals(seeded.menu.navigationItems, menuConfigStorage.navigationItems)
        // Id 5 is the seeded menu's Gallery item.
        assertEquals("Gallery", menuConfigStorage.findNavigationItemTitleById(5))
        assertTrue(appConfigStorage.isValid)
        assertEquals(seeded.appConfig.brand, appConfigStorage.appBrand)
        assertEquals(seeded.appConfig.settings, appConfigStorage.appSettings)
        assertEquals(seeded.appConfig.currencies, appConfigStorage.availableCurrencies)
        // 30 is the seeded booking interval, read back through the stored config.
        assertEquals(30, appConfigStorage.bookingConfig!!.bookingInterval)
    }

    @Test
    fun unknownAppReachesTheFailureCallbackWithTheServersError() {
        var failure: Pair<Int, String>? = null
        // App id 99 is not seeded, so the success callback must not run.
        zip(Dispatchers.Main, appConfigRepository.getMenuConfig(), appConfigRepository.getAppConfig(99),
            { throw AssertionError("an unknown app has no config") }, { id, message -> failure = id to message })
        waitFor { failure != null }
        // The failure pairs a string resource for the screen with the server's own error code as
        // the message.
        assertEquals(R.string.ERROR_AN_INTERNAL_SERVER_ERROR to "ERROR_APPLICATION_NOT_FOUND", failure)
    }

    @Test
    fun unauthorizedRequestRenewsTheTokenOrSignsOut() {
        val myAccountRepository = RepositoryModule()
            .providesMyAccountRepository(ServerApiModule().providesMyAccountApi(retrofit), tokenErrorHandler)
        val user = BackendStandIn.state.users.first()
        // Starts signed in with an access token the server doesn't know and a refresh token it
        // issued.
        accountManager.storeAccount(user.account)
        accountManager.storeToken("expired", BackendStandIn.state.issueTokens(user).refreshToken)

        var account: Account? = null
        var failed = false
        myAccountRepository.getAccount(Dispatchers.Main, { account = it }, { _, _ -> failed = true })
        // The first request fails even though the handler renews the token; the call is not
        // retried.
        waitFor { failed }
        // The renewed token has replaced "expired" in storage.
        assertNotEquals("expired", accountManager.restoreAccessToken())
        // A second call, carrying the renewed token, succeeds.
        myAccountRepository.getAccount(Dispatchers.Main, { account = it }, { _, _ -> throw AssertionError() })
        waitFor { account != null }
        assertEquals(user.account, account)

        // A refresh that can't reach the server (lost connection) keeps the user signed in.
        val offline = TokenErrorHandler(fakeOf<RefreshTokenApi> { _, _ ->
            CompletableDeferred<AccessTokenResponseModel>().apply { completeExceptionally(ConnectException()) } }, accountManager)
        // The fake answers every call with a deferred already failed with ConnectException, so
        // refreshToken returns false and the stored account stays.
        assertFalse(runBlocking { offline.refreshToken() })
        assertTrue(accountManager.isAccountExist())

        // A refresh the server refuses signs the account out and tells the screens.
        val events = mutableListOf<Any>()
        val subscriber = object {
            @Subscribe
            fun on(event: UnauthorizedReceivedEvent) { events.add(event) }
        }
        EventBus.getDefault().register(subscriber)
        // Neither token is known to the server, so the refresh is refused.
        accountManager.storeToken("expired", "unknown refresh token")
        // Reset so waitFor waits for this call's failure, not the earlier one.
        failed = false
        myAccountRepository.getAccount(Dispatchers.Main, { throw AssertionError() }, { _, _ -> failed = true })
        waitFor { failed }
        EventBus.getDefault().unregister(subscriber)
        // A refused refresh clears both the account and the tokens and posts
        // UnauthorizedReceivedEvent.
        assertFalse(accountManager.isAccountExist())
        assertFalse(accountManager.isTokenExist())
        assertTrue(events.isNotEmpty())
    }
}
