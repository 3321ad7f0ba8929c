/*
 * Drives an edit-profile screen that adds a collapsing toolbar, a removable cover image, three
 * spinners for the birth date and an optional password-change section to BaseEditProfileFragment.
 * onViewCreated builds two validators and wires listeners. The overridden hooks then fill the
 * spinners, show the received account, write the chosen birthday back and reflect request progress
 * on the save button. A save goes saveChanges → base save → onAccountSaved. With the password box
 * checked, onAccountSaved sends a password change through the presenter, and the save finishes
 * only in onPasswordChanged. Every spinner position is one higher than the matching presenter
 * position, because position 0 holds a hint.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.acountmodel.Gender
import com.ralvevex.app13478.model.account.acountmodel.birthdayDate
import com.ralvevex.app13478.model.account.acountmodel.setBirthday
import com.ralvevex.app13478.util.initCollapsingToolbar
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.showSuccessToast
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.stylefactory.roundCheckbox
import com.ralvevex.app13478.util.validation.AddressContainerValidator
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.CellPhoneValidator
import com.ralvevex.app13478.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.textfield.TextInputLayout
import org.joda.time.DateTime
import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    companion object {
        fun newInstance(): BlueberryEditProfileFragment {
            return BlueberryEditProfileFragment()
        }

        /**
         * App bar offset that decides whether the profile photo is shown. The offset grows more
         * negative as the bar collapses, so -101 hides the photo and -100 or above shows it.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100
    }

    private val appBar by view<AppBarLayout>(R.id.appbar)
    private val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val photoFl by view<FrameLayout>(R.id.photo_holder)
    private val photoBtn by view<ImageView>(R.id.photo_button)
    private val coverPhotoIv by view<ImageView>(R.id.cover_photo)
    private val coverCancelIv by view<ImageView>(R.id.cover_cancel)
    private val captureCoverIv by view<ImageView>(R.id.capture_cover)
    private val firstNameTi by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameTi by view<TextInputLayout>(R.id.last_name_layout)
    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val phoneTi by view<TextInputLayout>(R.id.phone_layout)
    private val monthSpn by view<AppCompatSpinner>(R.id.month_spinner)
    private val daySpn by view<AppCompatSpinner>(R.id.day_spinner)
    private val yearSpn by view<AppCompatSpinner>(R.id.year_spinner)
    private val changePasswordChk by view<AppCompatCheckBox>(R.id.change_password_check)
    private val currentPasswordTi by view<TextInputLayout>(R.id.current_password_layout)
    private val newPasswordTi by view<TextInputLayout>(R.id.new_password_layout)
    private val confirmNewPasswordTi by view<TextInputLayout>(R.id.confirm_new_password_layout)
    private val changePasswordContainer by view<View>(R.id.change_password_container)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val confirmNewPasswordEt by view<EditText>(R.id.confirm_new_password)

    /**
     * Records whether the photo has already been scaled out, so the offset listener starts an
     * animation only when the offset crosses the threshold and not on every callback.
     */
    private var isPhotoHidden: Boolean = false

    private lateinit var saveAccountCircularButton: CircularProgressButton
    /**
     * Checked only while the change-password box is ticked; see saveChanges and onAccountSaved.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Replaces userInfoValidator with checks for non-empty names, a real selection in each
        // birth spinner, the phone number and the address container.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpn, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpn, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpn, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))
        // Validates each of the three password fields on its own, then checks that the new and
        // confirmation passwords match.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))
        // Clears both the account's stored cover name and any newly captured cover, so neither is
        // kept, then shows the placeholder.
        coverCancelIv.setOnClickListener {
            account.coverImageName = null
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }
        captureCoverIv.setOnClickListener { attemptMakingPhoto(false) }
        changePasswordChk.setButtonDrawable(roundCheckbox(changePasswordChk.context, menuController.brandColor))
        changePasswordChk.setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        photoBtn.background.colorizeDrawable(menuController.brandColor)
        // Requires the layout's save button to be a CircularProgressButton; any other type throws
        // ClassCastException here.
        saveAccountCircularButton = saveAccountBtn as CircularProgressButton
        saveAccountCircularButton.setIndeterminateProgressMode(true)
        saveAccountCircularButton.setFilledStyle(menuController.brandColor)
        maleBtn.background.colorizeDrawable(menuController.brandColor)
        femaleBtn.background.colorizeDrawable(menuController.brandColor)
        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        isPhotoHidden = false
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        activity?.hideKeyboard()
        changePasswordContainer.visibleIf(isVisible)
    }

    private fun initPasswordsFields() {
        // font is null when the fragment has no context, and the same value goes to all six
        // fields.
        val font = context?.let { ResourcesCompat.getFont(it, R.font.montserrat_regular) }
        currentPasswordEt.setTypeface(font)
        newPasswordEt.setTypeface(font)
        confirmNewPasswordEt.setTypeface(font)
        currentPasswordTi.setTypeface(font)
        newPasswordTi.setTypeface(font)
        confirmNewPasswordTi.setTypeface(font)
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // Pull-to-refresh is enabled only at offset 0, when the bar is fully expanded. Example: at
        // -150 with the photo shown, it scales to 0. Moving back to -80 scales it to 1. Offsets
        // that stay on one side of the threshold start no animation.
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoFl.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoFl.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        })
    }

    /**
     * createSpinnerAdapter returns null without a context, so a spinner can be left without an
     * adapter.
     */
    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpn.setAdapter(createSpinnerAdapter(days, R.string.DAY))
        monthSpn.setAdapter(createSpinnerAdapter(months, R.string.MONTH))
        yearSpn.setAdapter(createSpinnerAdapter(years, R.string.YEAR))
    }

    /**
     * A non-empty cover name is downloaded into coverPhotoIv and shows the cancel button; a null
     * or empty name shows the placeholder. The birthday is selected here only if the presenter's
     * lists are already filled. Otherwise onListsFilledSuccess selects it later, so either order
     * of arrival ends with the spinners set.
     */
    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)
        val icon = serverAccount.coverImageName
        if (!icon.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverPhotoIv, icon!!, R.drawable.image_placeholder)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }
        if (presenter.isListsFilled() && serverAccount.birthday != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    /**
     * Reads the fragment's account field rather than a received copy, and does nothing when no
     * birthday is stored.
     */
    override fun onListsFilledSuccess() {
        if (account.birthday != null) {
            selectSpinnerItems(account)
        }
    }

    // Spinner position 0 is the "nothing selected" hint, so real items are shifted by one
    private fun selectSpinnerItems(account: Account) {
        // A null birthdayDate leaves all three spinners untouched. Example: presenter month
        // position 3 selects spinner position 4.
        val birthDate = account.birthdayDate()
        birthDate?.let {
            monthSpn.setSelection(presenter.getPositionByMonth(it) + 1)
            daySpn.setSelection(presenter.getPositionByDay(it) + 1)
            yearSpn.setSelection(presenter.getPositionByYear(it) + 1)
        }
    }

    override fun hideEmailLayout() {
        emailTi.gone()
    }

    /**
     * Wraps a plain ArrayAdapter so the spinner shows the hint text from nothingItemStringId until
     * a real item is chosen.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int): NothingSelectedSpinnerAdapter? {
        context?.let {
            val simpleAdapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, data)
            simpleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val hintText = getString(nothingItemStringId)
            return NothingSelectedSpinnerAdapter(simpleAdapter, R.layout.country_spinner_item, it, hintText)
        }
        return null
    }

    /**
     * Cover placeholder state: the capture button is visible and the cancel button is hidden;
     * showCoverPhoto is the reverse.
     */
    private fun showCoverPlaceholder() {
        coverPhotoIv.setImageResource(R.drawable.background_profile_toolbar)
        captureCoverIv.visible()
        coverCancelIv.gone()
    }

    private fun showCoverPhoto() {
        captureCoverIv.gone()
        coverCancelIv.visible()
    }

    /**
     * Leaves the birthday unchanged if any spinner still sits on its hint at position 0. Otherwise
     * each position is shifted down by one to reach the presenter's index.
     */
    override fun updateAccountObject() {
        super.updateAccountObject()
        if (monthSpn.selectedItemPosition == 0 || daySpn.selectedItemPosition == 0 || yearSpn.selectedItemPosition == 0) {
            return
        }
        // DateTime.now() supplies the time-of-day fields only; year, month and day are all
        // replaced below.
        val dateTime = DateTime.now()
        val year = presenter.getYearByPosition(yearSpn.selectedItemPosition - 1)
        val month = presenter.getMonthByPosition(monthSpn.selectedItemPosition - 1)
        var day = presenter.getDayByPosition(daySpn.selectedItemPosition - 1)
        val date = dateTime.withYear(year).withMonthOfYear(month)
        val dayProperty = date.dayOfMonth()
        // Clamps the day to the chosen month's length, because withDayOfMonth throws for a day the
        // month lacks. Example: day 31 with February of a non-leap year gives maximumValue 28, so
        // the date becomes the 28th.
        if (day > dayProperty.maximumValue) {
            day = dayProperty.maximumValue
        }
        val finalDate = date.withDayOfMonth(day)
        account.setBirthday(finalDate)
    }

    /**
     * Shows the selected gender at full opacity and the other at half.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        when (gender) {
            Gender.MALE -> {
                maleBtn.alpha = 1.0f
                femaleBtn.alpha = 0.5f
            }
            Gender.FEMALE -> {
                maleBtn.alpha = 0.5f
                femaleBtn.alpha = 1.0f
            }
        }
    }

    private fun shouldChangePassword(): Boolean {
        return changePasswordChk.isChecked
    }

    /**
     * With a profile photo shown the camera button is hidden; the placeholder state below shows it
     * again and sets the default user image.
     */
    override fun showProfilePhoto() {
        super.showProfilePhoto()
        photoBtn.gone()
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoBtn.visible()
        photoIv.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        coverPhotoIv.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_blueberry

    /**
     * The three request callbacks map to the save button's progress, success and error states.
     */
    override fun startRequestAction() {
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    /**
     * With the box checked, a failed password check stops the whole save, including the profile
     * fields, before the base save runs.
     */
    override fun saveChanges() {
        if (shouldChangePassword()) {
            if (!changePasswordValidationHelper.isValid()) {
                return
            }
        }
        super.saveChanges()
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        if (shouldChangePassword()) {
            // The account is already saved at this point. With the box checked, saveChanges let the
            // save start only when all four password checks passed. The password change's result
            // reaches onPasswordChanged, which finishes the save.
            if (changePasswordValidationHelper.isValid()) {
                requestChangePassword()
                return
            }
        }
        // Reached when the box is unchecked or the password checks now fail, so the saved account
        // is passed on directly.
        onSaveAccountSuccess(account)
    }

    /**
     * Clears the three password fields and unchecks the box; the unchecked box hides the password
     * section through its listener. It then completes the save with null because there is no
     * account object here.
     */
    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        currentPasswordEt.text.clear()
        newPasswordEt.text.clear()
        confirmNewPasswordEt.text.clear()
        changePasswordChk.isChecked = false
        onSaveAccountSuccess(null)
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // Only the current and new passwords are sent; the confirmation field serves only
        // ConfirmPasswordValidator.
        val currentPassword = currentPasswordEt.text.toString()
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }
}
