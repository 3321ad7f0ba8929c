/*
 * Binds each network repository as a component-scoped singleton, built from its matching API
 * interface and the shared TokenErrorHandler. Only the gallery repository also receives
 * SharedPreferences. Each provider's return type is inferred from its constructor call, and Dagger
 * binds that type, so changing the constructed class changes what is bound.
 */
package com.ralvevex.app13478.component.module

import android.content.SharedPreferences
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.AddonApi
import com.ralvevex.app13478.component.network.api.AppConfigApi
import com.ralvevex.app13478.component.network.api.BookingApi
import com.ralvevex.app13478.component.network.api.ChatApi
import com.ralvevex.app13478.component.network.api.EventApi
import com.ralvevex.app13478.component.network.api.FeedApi
import com.ralvevex.app13478.component.network.api.FeedbackApi
import com.ralvevex.app13478.component.network.api.FileApi
import com.ralvevex.app13478.component.network.api.GalleryApi
import com.ralvevex.app13478.component.network.api.MyAccountApi
import com.ralvevex.app13478.component.network.api.ShopApi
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
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {

    /**
     * AddonApi and TokenErrorHandler come from other modules in the graph; if either has no
     * binding, the component fails to build.
     */
    @Provides @Singleton
    internal fun providesAddonRepository(api: AddonApi, tokenErrorHandler: TokenErrorHandler) =
            AddonRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesFeedRepository(api: FeedApi, tokenErrorHandler: TokenErrorHandler) =
            FeedRepository(api, tokenErrorHandler)

    /**
     * The only provider here that also needs SharedPreferences, which must be bound elsewhere in
     * the component.
     */
    @Provides @Singleton
    internal fun providesGalleryRepository(api: GalleryApi, tokenErrorHandler: TokenErrorHandler, sharedPreferences: SharedPreferences) =
            GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    @Provides @Singleton
    internal fun providesShopRepository(api: ShopApi, tokenErrorHandler: TokenErrorHandler) =
            ShopRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesFileRepository(api: FileApi, tokenErrorHandler: TokenErrorHandler) =
            FileRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesBookingRepository(api: BookingApi, tokenErrorHandler: TokenErrorHandler) =
            BookingRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesAppConfigRepository(api: AppConfigApi, tokenErrorHandler: TokenErrorHandler) =
            AppConfigRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesMyAccountRepository(api: MyAccountApi, tokenErrorHandler: TokenErrorHandler) =
            MyAccountRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesEventRepository(api: EventApi, tokenErrorHandler: TokenErrorHandler) =
            EventRepository(api, tokenErrorHandler)

    @Provides @Singleton
    internal fun providesFeedbackRepository(api: FeedbackApi, tokenErrorHandler: TokenErrorHandler) =
            FeedbackRepository(api, tokenErrorHandler)

    /**
     * Dagger matches parameters by type, not by name, so each api argument is told apart only by
     * its interface.
     */
    @Provides @Singleton
    internal fun providesChatRepository(api: ChatApi, tokenErrorHandler: TokenErrorHandler) =
            ChatRepository(api, tokenErrorHandler)
}
