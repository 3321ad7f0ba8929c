/*
 * Loads and saves the device's account settings through the account repository. After a successful
 * save, it keeps the settings locally and in the stored account. It also maps currency ids to
 * positions in the currency spinner and back, using the app config's currency list in its stored
 * order.
 */
package com.ralvevex.app13478.fragment.account.mysettings

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.settings.NavigationItem
import timber.log.Timber

class MySettingsPresenter(private val view: MySettingsContract.View,
                          private val menuController: MenuController) : MySettingsContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val accountManager = menuController.accountManager
    private val appConfigStorage = menuController.appConfigStorage
    /**
     * Created on the first save and reused afterwards. It is registered with addCloseable so it
     * closes together with the presenter.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * As for the activity: the locale may only be changed while no app id is stored.
     */
    override fun canChangeAppLocale(): Boolean = !menuController.appIdStorage.isStored()

    override fun requestGetAccountSettings(deviceId: String) {
        Timber.d("requestGetAccountSettings")
        myAccountRepository.getSettings(deviceId, coroutineContext, { settings ->
            // A single currency leaves nothing to choose, and hidden prices need no currency.
            view.onGetAccountSuccess(settings, appConfigStorage.availableCurrencies.size <= 1,
                    appConfigStorage.appSettings.isPricesHidden)
        }, view::onGetAccountError)
    }

    override fun requestSaveAccountSettings(settings: AccountSettings, deviceId: String) {
        Timber.d("requestSaveAccountSettings")
        myAccountRepository.setSettings(settings, deviceId, coroutineContext, {
            // Local copies are written only after the server has accepted the settings, and before
            // the view is told.
            storeSettings(settings)
            view.onSaveAccountSuccess()
        }, view::onSaveAccountError)
    }

    /**
     * The activity reads the language and currency from the logged-in account, or else from the
     * locally stored settings, so both are updated.
     */
    private fun storeSettings(settings: AccountSettings) {
        val repository = accountSettingsRepository ?: AccountSettingsRepository().also {
            addCloseable(it)
            accountSettingsRepository = it
        }
        repository.add(settings)
        // Without a stored account, only the local copy of the settings is updated.
        accountManager.restoreAccount()?.let { account ->
            account.accountSettings = settings
            accountManager.storeAccount(account)
        }
    }

    override fun serverScreenTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    /**
     * A currency without a code becomes an empty string, so positions still match
     * availableCurrencies. For example, currencies with ids 5 and 9 sit at positions 0 and 1.
     * toSpinnerId maps an unknown id such as 7 to 0, and toCurrencyId maps position 4 back to the
     * old id.
     */
    override fun currencyCodes(): List<String> = appConfigStorage.availableCurrencies.map { it.code ?: "" }

    /**
     * A position outside the list keeps the old currency.
     */
    override fun toCurrencyId(oldId: Int, spinnerPos: Int): Int =
            appConfigStorage.availableCurrencies.getOrNull(spinnerPos)?.id ?: oldId

    /**
     * An unknown currency selects the first one.
     */
    override fun toSpinnerId(currencyId: Int): Int =
            appConfigStorage.availableCurrencies.indexOfFirst { it.id == currencyId }.coerceAtLeast(0)
}
