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

/**
 * Shared services, repositories, templates and settings that the host activity exposes to its
 * screens.
 */
interface BaseContract {
    fun getAppId(): Int

    fun getAppIdStorage(): AppIdStorage

    fun getNotificationHandler(): NotificationHandler

    fun getChatRepository(): ChatRepository

    fun getMyAccountRepository(): MyAccountRepository

    fun getShopRepository(): ShopRepository

    fun getFileRepository(): FileRepository

    fun getGalleryRepository(): GalleryRepository

    fun getImageDownloader(): ImageDownloader

    fun getAppConfigRepository(): AppConfigRepository

    fun getAddonRepository(): AddonRepository

    fun getBookingRepository(): BookingRepository

    fun getEventRepository(): EventRepository

    fun getFeedRepository(): FeedRepository

    fun getFeedbackRepository(): FeedbackRepository

    fun getMainTemplate(): AbstractMainTemplate

    fun getMenuTemplate(): AbstractMenuTemplate

    fun getShopTemplate(): AbstractShopTemplate

    fun getFeedTemplate(): AbstractFeedTemplate

    fun getProfileFeedTemplate(): AbstractFeedTemplate

    fun getGalleryTemplate(): AbstractGalleryTemplate

    fun getBookingTemplate(): AbstractBookingTemplate

    fun getLoginTemplate(): AbstractLoginTemplate

    fun getPrivateLoginTemplate(): AbstractPrivateLoginTemplate

    fun getBrandColor(): Int

    /**
     * Nullable, unlike getBrandColor, so callers must handle the absence of a gradient.
     */
    fun getBrandGradient(): BrandGradient?

    fun getBrandColors(): List<String>

    fun getAccountManager(): AccountManager

    /**
     * Returns null when no user is logged in.
     */
    fun getLoggedUserId(): Int?

    fun getAppConfigStorage(): AppConfigStorage

    fun getMenuConfigStorage(): MenuConfigStorage

    fun getCurrenciesManager(): CurrenciesManager

    fun getSharedPreferences(): SharedPreferences

    fun getLikeStorage(): LikesConterSharePrefStorage

    fun getCurrency(): Currency

    fun getProductCartManager() : ProductCartManager

    fun getUnreadMessagesConfig(): UnreadMessagesConfig

    fun getLoginPopupConfig(): LoginPopupConfig

    fun getMarketingPopupConfig(): MarketingPopupConfig

    /**
     * Screens call this to clear cached data held behind these accessors.
     */
    fun disposeCache()
}
