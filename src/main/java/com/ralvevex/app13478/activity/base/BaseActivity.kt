/*
 * Base activity that injects its dependencies and exposes them, along with lazily built templates
 * and brand values, through BaseContract. Templates, brand colors and the app id are computed on
 * first access from appConfigStorage, menuConfigStorage and appIdStorage, then cached in one
 * shared ResettableLazyManager until disposeCache resets them. onResume registers this activity as
 * the application's current activity and starts a session clock. onPause clears that registration
 * and adds the elapsed time to the marketing popup counter. The currency getter opens an account
 * settings repository on first use, and onDestroy closes it.
 */
package com.ralvevex.app13478.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.AppIdStorage
import com.ralvevex.app13478.MainApplication
import com.ralvevex.app13478.R
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.component.network.repository.AddonRepository
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.component.network.repository.ChatRepository
import com.ralvevex.app13478.component.network.repository.EventRepository
import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.component.network.repository.FeedbackRepository
import com.ralvevex.app13478.component.network.repository.FileRepository
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import com.ralvevex.app13478.component.network.repository.ShopRepository
import com.ralvevex.app13478.component.notification.NotificationHandler
import com.ralvevex.app13478.component.stat.LoginPopupConfig
import com.ralvevex.app13478.component.stat.MarketingPopupConfig
import com.ralvevex.app13478.component.stat.UnreadMessagesConfig
import com.ralvevex.app13478.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.template.TemplateFactory
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13478.model.tool.CurrenciesManager
import com.ralvevex.app13478.model.tool.ProductCartManager
import com.ralvevex.app13478.util.ResettableLazyManager
import com.ralvevex.app13478.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(),
        BaseContract {

    /**
     * Assigned in onCreate; lifecycle methods that run before that would throw because the
     * property is lateinit.
     */
    private lateinit var mainApplication: MainApplication

    /**
     * Created on the first currency read and reused after that, so each activity opens at most one
     * repository.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    private var primaryColor: Int = 0
    /**
     * Wall-clock milliseconds stamped in onResume; for example, resuming at 10000 and pausing at
     * 25000 gives a session of 15000 ms, logged as 15.0 sec.
     */
    private var sessionStartTime: Long = 0
    /**
     * A single manager backs every resettableLazy property below, so one reset call invalidates
     * all of them together.
     */
    private val resettableLazyManager = ResettableLazyManager()

    @Inject
    override lateinit var sharedPreferences: SharedPreferences

    @Inject
    override lateinit var currenciesManager: CurrenciesManager

    @Inject
    override lateinit var accountManager: AccountManager

    @Inject
    override lateinit var productCartManager: ProductCartManager

    @Inject
    override lateinit var likeStorage: LikesConterSharePrefStorage

    @Inject
    override lateinit var unreadMessagesConfig: UnreadMessagesConfig

    @Inject
    override lateinit var loginPopupConfig: LoginPopupConfig

    @Inject
    override lateinit var marketingPopupConfig: MarketingPopupConfig

    @Inject
    override lateinit var notificationHandler: NotificationHandler

    @Inject
    override lateinit var appIdStorage: AppIdStorage

    @Inject
    override lateinit var appConfigStorage: AppConfigStorage

    @Inject
    override lateinit var menuConfigStorage: MenuConfigStorage

    /**
     * Built once from the current app style and kept until disposeCache resets the manager, so
     * later style changes show only after a reset.
     */
    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    /**
     * Uses mainTemplateType rather than feedTemplateType, so the profile feed layout follows the
     * main template type.
     */
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    /**
     * Built from mainTemplateType; privateLoginTemplate below is the one that reads
     * loginTemplateType.
     */
    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    /**
     * Brand values come from the menu config and are cached like the templates; after
     * disposeCache, the next read parses the config again.
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor()
    }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors
    }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient()
    }

    /**
     * Read from appIdStorage once per reset cycle rather than on every access.
     */
    override val appId: Int by resettableLazy(resettableLazyManager) {
        appIdStorage.getAppId()
    }

    @Inject
    override lateinit var myAccountRepository: MyAccountRepository
    @Inject
    override lateinit var feedbackRepository: FeedbackRepository
    @Inject
    override lateinit var eventRepository: EventRepository
    @Inject
    override lateinit var feedRepository: FeedRepository
    @Inject
    override lateinit var chatRepository: ChatRepository
    @Inject
    override lateinit var galleryRepository: GalleryRepository
    @Inject
    override lateinit var shopRepository: ShopRepository
    @Inject
    override lateinit var bookingRepository: BookingRepository
    @Inject
    override lateinit var fileRepository: FileRepository
    @Inject
    override lateinit var addonRepository: AddonRepository
    @Inject
    override lateinit var appConfigRepository: AppConfigRepository
    @Inject
    override lateinit var imageDownloader: ImageDownloader

    /**
     * Recomputed on every read with no caching; the Realm settings are queried even when an
     * account exists. The order is: the stored account's currencyId, then the local settings'
     * currencyId, then currenciesManager.default. The !! calls throw if restoreAccount or its
     * accountSettings is null while isAccountExist is true.
     */
    override val currency: Currency get() {
        val accountSettings = requestGetAccountSettingsFromRealm()
        val currency: Currency
        if (accountManager.isAccountExist()) {
            currency = currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)
        } else {
            currency = if (accountSettings != null)
                currenciesManager.findById(accountSettings.currencyId)
            else
                currenciesManager.default
        }
        return currency
    }

    /**
     * Null means no stored account; the !! throws if isAccountExist and restoreAccount disagree.
     */
    override val loggedUserId: Int? get() {
        return if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()!!.id
        } else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast assumes the application class is MainApplication; any other application class
        // throws ClassCastException here.
        mainApplication = applicationContext as MainApplication
        // Injection runs before super.onCreate so that members are set before the base class
        // restores state, since fragments recreated there can read them.
        mainApplication.injector?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        // The application keeps one current activity; each resumed activity overwrites it.
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Clearing on pause, not only on destroy, means the application never points at an
        // activity that is in the background.
        clearReferences()

        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration / 1000f} sec")
        // Accumulates time across sessions in marketingPopupConfig; the second log shows the
        // running total.
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resets the flag so that a later activity can show the login dialog again.
        loginPopupConfig.isDialogShown = false
        // Closes the repository only if currency opened one; it is null otherwise.
        accountSettingsRepository?.close()
    }

    // Drops the application's reference to this activity if it is still the current one
    private fun clearReferences() {
        // The identity check stops an older activity's pause or destroy, which can run after the
        // next activity's onResume, from clearing the newer activity's registration.
        if (this == mainApplication.currentActivity) {
            mainApplication.currentActivity = null
        }
    }

    /**
     * Creates the repository lazily and reuses it; returns whatever first() yields, and the
     * currency getter treats null as "no local settings".
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        return accountSettingsRepository!!.first()
    }

    override fun disposeCache() {
        // Templates and brand values are reset first, and then both storages drop their own
        // caches, so the next property read rebuilds from fresh config.
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
