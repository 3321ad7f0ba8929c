/*
 * The menu presenter is built on services taken from the view once, at construction. Its Realm
 * repositories are created on first use and passed to addCloseable. The language code is resolved
 * on first read and then cached for the presenter's lifetime. Unregistering the device logs the
 * user out whether the request succeeds or fails.
 */
package com.ralvevex.app13478.activity.menu

import android.content.Context
import com.ralvevex.app13478.AppIdStorage
import com.ralvevex.app13478.component.AccountManager
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13478.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.push.UnregisterDeviceModel
import com.ralvevex.app13478.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13478.model.tool.ProductCartManager
import com.ralvevex.app13478.util.getDeviceId
import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {

    private val appConfigRepository: AppConfigRepository = view.appConfigRepository
    private val accountManager: AccountManager = view.accountManager
    private var myCartRealmRepository: ProductCartRealmRepository? = null
    private var accountSettingsRepository: AccountSettingsRepository? = null
    private val myCartManager: ProductCartManager = view.productCartManager
    private val appIdStorage: AppIdStorage = view.appIdStorage
    private val appConfigStorage: AppConfigStorage = view.appConfigStorage

    /**
     * A logged-in account's language comes first. Without an account, the stored settings are
     * used; with no stored settings, the device locale applies, or English when isKramerApp is
     * set. Settings are read from Realm even when an account exists. Example: no account, no
     * settings row, device locale French, not the Kramer app gives "fr". An account or settings
     * row with no language gives "en".
     */
    private val langCode: String? by lazy {
        val accountSettings = requestGetAccountSettingsFromRealm()
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            account?.accountSettings?.language?.languageShortName ?: "en"
        } else if (accountSettings == null) {
            if (appConfigStorage.isKramerApp) Locale.ENGLISH.language else Locale.getDefault().language
        } else {
            accountSettings.language?.languageShortName ?: "en"
        }
    }

    override val languageCode: String?
        get() = langCode

    /**
     * The locale may be changed only while appIdStorage holds nothing.
     */
    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored()

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            val repository = AccountSettingsRepository()
            addCloseable(repository)
            accountSettingsRepository = repository
        }
        return accountSettingsRepository?.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val model = UnregisterDeviceModel(deviceId)
        // Both the success and the error callbacks log the user out, so the local session ends
        // even when the server call fails.
        appConfigRepository.unRegisterDevice(model, coroutineContext, {
            LoggedUserSessionHelper.logOutUser(accountManager)
        }, { _, _ ->
            LoggedUserSessionHelper.logOutUser(accountManager)
        })
    }

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            val repository = ProductCartRealmRepository()
            addCloseable(repository)
            myCartRealmRepository = repository
        }
        // When nothing is stored, the manager's current cart is left as it is.
        myCartRealmRepository?.first()?.let { myCartManager.setCart(it.productModels) }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            val repository = ProductCartRealmRepository()
            addCloseable(repository)
            myCartRealmRepository = repository
        }
        // A fresh storage model wraps the manager's current cart, and add passes it to the
        // repository.
        val cartStorageModel = ProductCartStorageModel()
        cartStorageModel.productModels = myCartManager.cart()
        myCartRealmRepository?.add(cartStorageModel)
    }

}
