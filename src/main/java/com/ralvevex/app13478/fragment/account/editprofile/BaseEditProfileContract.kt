/*
 * Defines how a profile editing screen and its presenter talk to each other. The presenter loads,
 * saves and changes the account, images and password, and answers through the View callbacks. It
 * also turns birth dates into spinner positions and back.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.net.Uri
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.account.acountmodel.Account
import org.joda.time.DateTime

interface BaseEditProfileContract {

    interface View : OnDrawerOptionEnabled {

        /**
         * Called each time an account is loaded, not only the first time.
         */
        fun onAccountReceived(serverAccount: Account)

        /**
         * Called once, after the first account arrived, when the birth date lists are ready.
         */
        fun onListsFilledSuccess()

        /**
         * The birth date choices; only screens with spinners need them.
         */
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}

        fun onProfileImageChanged(imageName: String)

        fun onCoverImageChanged(imageName: String)

        fun onAccountSaved(account: Account)

        /**
         * Empty by default, so screens without a password form need not implement it.
         */
        fun onPasswordChanged() {}

        /**
         * Either argument may be null. A null pair stands for a generic error.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * Days of a month ("1" to "31"), month names and years (this year first), in the order
         * the position methods below use.
         */
        abstract val dayList: List<CharSequence>
        abstract val monthList: List<CharSequence>
        abstract val yearList: List<CharSequence>

        abstract fun requestGetAccount()

        abstract fun requestSaveAccount(account: Account)

        /**
         * isProfilePhoto picks the profile photo rather than the cover image. The answer comes on
         * the matching View callback.
         */
        abstract fun requestChangeImage(isProfilePhoto: Boolean, imageUri: Uri)

        abstract fun requestChangePassword(currentPassword: String, newPassword: String)

        abstract fun addEditedOwnerModel(ownerModel: REditOwnerModel)

        /**
         * True once the first account has arrived and onListsFilledSuccess has been sent.
         */
        abstract fun isListsFilled(): Boolean

        /**
         * These map a date to indexes into dayList, monthList and yearList. The ByPosition methods
         * below map indexes back to values.
         */
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int

        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }
}
