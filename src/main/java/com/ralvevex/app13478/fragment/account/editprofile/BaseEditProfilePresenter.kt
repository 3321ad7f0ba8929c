/*
 * Backs the profile editing screens. It loads, saves and changes the account, images and password
 * through repositories taken from the menu controller, and reports each answer to the view. It
 * builds the birth date lists at construction and hands them to the view straight away. After the
 * first account arrives, it signals once that the lists are ready.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13478.model.account.acountmodel.Account
import org.joda.time.DateTime
import timber.log.Timber

class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val fileRepository = menuController.fileRepository
    private val accountManager = menuController.accountManager

    /**
     * Read once at construction. The year list and both year conversions count from it.
     */
    private val currentYear = DateTime.now().year

    override val dayList: List<CharSequence> = (1..DAYS_IN_LONGEST_MONTH).mapTo(ArrayList()) { it.toString() }
    /**
     * asText gives each month's name in the default locale, starting with January.
     */
    override val monthList: List<CharSequence> = (1..MONTHS_IN_YEAR).mapTo(ArrayList()) {
        DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asText
    }
    /**
     * Years count down from currentYear, for example Y, Y-1, and so on down to Y-99, for 100
     * entries.
     */
    override val yearList: List<CharSequence> = (0 until YEARS_SHOWN).mapTo(ArrayList()) { (currentYear - it).toString() }

    private var listsFilled = false

    init {
        // Runs from the constructor, so the view must be able to accept the adapters while the
        // presenter is still being built.
        view.initBirthAdapters(dayList, monthList, yearList)
    }

    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        myAccountRepository.getAccount(coroutineContext, { account ->
            view.onAccountReceived(account)
            // The view reads the account when told the lists are ready, so this follows the first
            // account.
            if (!listsFilled) {
                listsFilled = true
                view.onListsFilledSuccess()
            }
        }, view::showErrorToast)
    }

    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        myAccountRepository.saveAccount(account, coroutineContext, { savedAccount ->
            accountManager.storeAccount(savedAccount)
            view.onAccountSaved(savedAccount)
        }, view::showErrorToast)
    }

    override fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri) {
        Timber.d("requestChangeImage $isProfilePhoto")
        fileRepository.uploadImage(imageUri, coroutineContext, { uploadedFiles ->
            val imageName = uploadedFiles.firstOrNull()?.fileName
            // Only the first uploaded file counts. An empty upload reports a generic error.
            when {
                imageName == null -> view.showErrorToast(null, null)
                isProfilePhoto -> view.onProfileImageChanged(imageName)
                else -> view.onCoverImageChanged(imageName)
            }
        }, view::showErrorToast)
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        myAccountRepository.changePassword(currentPassword, newPassword, coroutineContext,
                view::onPasswordChanged, view::showErrorToast)
    }

    /**
     * Kept until the news feed picks it up, so the user's posts show the new name and images.
     */
    override fun addEditedOwnerModel(ownerModel: REditOwnerModel) {
        // Each call opens its own repository, registered with addCloseable so it closes together
        // with the presenter.
        EditOwnerRepository().also { addCloseable(it) }.add(ownerModel)
    }

    override fun isListsFilled(): Boolean = listsFilled

    override fun getPositionByDay(date: DateTime): Int = date.dayOfMonth - 1

    override fun getPositionByMonth(date: DateTime): Int = date.monthOfYear - 1

    /**
     * Clamped to the list. With currentYear Y, a birth year of Y-30 gives 30, a year older than
     * Y-99 gives 99, and a future year gives 0.
     */
    override fun getPositionByYear(date: DateTime): Int = (currentYear - date.year).coerceIn(0, YEARS_SHOWN - 1)

    /**
     * Position 0 is day 1, and month positions work the same way.
     */
    override fun getDayByPosition(position: Int): Int = position + 1

    override fun getMonthByPosition(position: Int): Int = position + 1

    /**
     * The inverse of getPositionByYear within the list: position 30 gives Y-30.
     */
    override fun getYearByPosition(position: Int): Int = currentYear - position

    companion object {
        private const val DAYS_IN_LONGEST_MONTH = 31
        private const val MONTHS_IN_YEAR = 12
        private const val YEARS_SHOWN = 100
    }
}
