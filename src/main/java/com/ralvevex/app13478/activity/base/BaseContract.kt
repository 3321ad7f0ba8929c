/*
 * Declares the app-wide dependencies a screen can ask for: app identity, network repositories, UI
 * templates, branding, account and configuration storage, currency and cart handling, and popup
 * settings. Implementers must supply every property, and `disposeCache` is the only operation. The
 * interface itself holds no state or logic, so what each value contains and how long it lives is
 * decided by the implementing class.
 */
package com.ralvevex.app13478.activity.base

import android.content.SharedPreferences
import com.ralvevex.app13478.AppIdStorage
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
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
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

interface BaseContract {
    /**
     * A plain `Int`, kept separately from `appIdStorage` below.
     */
    val appId: Int

    val appIdStorage: AppIdStorage

    val notificationHandler: NotificationHandler

    /**
     * The repositories from here to `feedbackRepository` are each a distinct type from the network
     * repository package. Because they are exposed as read-only `val`s, a caller cannot replace an
     * implementation through this interface.
     */
    val chatRepository: ChatRepository

    val myAccountRepository: MyAccountRepository

    val shopRepository: ShopRepository

    val fileRepository: FileRepository

    val galleryRepository: GalleryRepository

    val imageDownloader: ImageDownloader

    val appConfigRepository: AppConfigRepository

    val addonRepository: AddonRepository

    val bookingRepository: BookingRepository

    val eventRepository: EventRepository

    val feedRepository: FeedRepository

    val feedbackRepository: FeedbackRepository

    /**
     * The template properties that follow are typed by abstract template classes, so callers work
     * against those base types rather than concrete templates.
     */
    val mainTemplate: AbstractMainTemplate

    val menuTemplate: AbstractMenuTemplate

    val shopTemplate: AbstractShopTemplate

    val feedTemplate: AbstractFeedTemplate

    /**
     * Shares the `AbstractFeedTemplate` type with `feedTemplate` but is a separate property, so
     * the two may hold different instances.
     */
    val profileFeedTemplate: AbstractFeedTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val bookingTemplate: AbstractBookingTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    /**
     * Colour appears in three forms here: an `Int`, a `BrandGradient`, and a list of strings.
     */
    val brandColor: Int

    val brandGradient: BrandGradient

    val brandColors: List<String>

    val accountManager: AccountManager

    /**
     * Nullable, unlike `appId`, so callers must handle the null case.
     */
    val loggedUserId: Int?

    val appConfigStorage: AppConfigStorage

    val menuConfigStorage: MenuConfigStorage

    val currenciesManager: CurrenciesManager

    /**
     * Raw `SharedPreferences`, exposed alongside typed storages such as `likeStorage`.
     */
    val sharedPreferences: SharedPreferences

    val likeStorage: LikesConterSharePrefStorage

    val currency: Currency

    val productCartManager: ProductCartManager

    /**
     * The three popup and unread-message configuration objects come from the `component.stat`
     * package.
     */
    val unreadMessagesConfig: UnreadMessagesConfig

    val loginPopupConfig: LoginPopupConfig

    val marketingPopupConfig: MarketingPopupConfig

    /**
     * Takes no arguments and returns nothing; which cached data it clears is left to the
     * implementing class.
     */
    fun disposeCache()
}
