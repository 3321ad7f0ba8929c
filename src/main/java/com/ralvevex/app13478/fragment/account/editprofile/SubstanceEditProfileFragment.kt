/*
 * Edit-profile screen variant where the birthday is picked in three separate fields (month, day,
 * year), each of which opens one shared bottom panel filled with the presenter's matching list.
 * Tapping a field records which part is being chosen in panelEntity, and the panel's click
 * callback then stores the picked list position and shows its value. When the account object is
 * updated, those stored positions are turned back into numbers through the presenter and written
 * onto the account's birthday. The screen also paints the gender choices with the brand gradient
 * and blocks the save button while a request is running.
 */
package com.ralvevex.app13478.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.acountmodel.birthdayDate
import com.ralvevex.app13478.model.account.acountmodel.Gender
import com.ralvevex.app13478.model.account.acountmodel.setBirthday
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.validation.AddressContainerValidator
import com.ralvevex.app13478.util.validation.CellPhoneValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

import org.joda.time.DateTime

import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    /**
     * One panel instance serves all three date fields, so a panel click is routed by panelEntity
     * rather than by separate listeners.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel

    private val substanceTb by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emailTv by view<TextView>(R.id.email_label)
    private val monthEt by view<EditText>(R.id.month)
    private val dayEt by view<EditText>(R.id.day)
    private val yearEt by view<EditText>(R.id.year)
    private val maleRadio by view<View>(R.id.male_radio)
    private val femaleRadio by view<View>(R.id.female_radio)
    private val changePasswordTv by view<View>(R.id.change_password_label)
    /**
     * Which date part the open panel is choosing; while it is null, panel clicks are ignored.
     */
    private var panelEntity: PanelEntity? = null

    /**
     * These hold positions in the presenter's lists, not date values; a null means that part was
     * not picked, so updateAccountObject keeps that part of the stored birthday.
     */
    private var lastYearPosition: Int? = null
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null

    override fun getLayoutRes(): Int = R.layout.fragment_edit_profile_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountBtn.background = substanceButtonBg(
                resources, menuController.brandGradient)

        // All three birthday fields must be non-empty to pass, alongside the name, phone and
        // address checks.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEt, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEt, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEt, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberEt))
                .add(AddressContainerValidator(addressContainer))

        // The click listener is attached once here and stays for every later showing of the panel.
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance()
                .apply {
                    setOnPanelItemClickListener(::onPanelItemClick)
                }

        changePasswordTv.setOnClickListener(::onChangePasswordClicked)
        dayEt.setOnClickListener(::onDayEditClicked)
        monthEt.setOnClickListener(::onMonthEditClicked)
        yearEt.setOnClickListener(::onYearEditClicked)
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.navigationController.goChangePassword()
    }

    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        // panelEntity is set before the panel opens, so the position it later reports is stored as
        // a day.
        panelEntity = PanelEntity.DAY
        showDialog(presenter.dayList)

    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.monthList)
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.yearList)
    }

    /**
     * Nothing is shown when the fragment manager is null, although the caller has already set
     * panelEntity; the list is handed over after show is called.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.let {
            bottomPanel.show(it, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    override fun setToolbarTitle(title: String) {
        substanceTb.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceTb, toolbar)
    }

    /**
     * Both options are reset to transparent first, so only the selected one keeps the gradient and
     * the other gets a grey stroke; any other Gender value leaves both blank. A null brand
     * gradient throws here.
     */
    override fun setGender(gender: Gender) {
        selectedGender = gender
        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)

        when (gender) {
            Gender.MALE -> {
                maleRadio.colorizeBackgroundGradientView(menuController.brandGradient!!)
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            Gender.FEMALE -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.brandGradient!!)
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            else -> {
            }
        }
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoIv.setImageResource(R.color.image_placeholder)
    }

    override fun hideEmailLayout() {
        emailEt.gone()
        emailTv.gone()
    }

    /**
     * Fills the fields from the stored birthday, month as short text; with no birthday the fields
     * are left untouched.
     */
    override fun onListsFilledSuccess() {
        account.birthdayDate()?.let {
            monthEt.setText(it.monthOfYear().asShortText)
            dayEt.setText(it.dayOfMonth().asText)
            yearEt.setText(it.year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()

        // The birthday is only touched when all three fields hold text.
        if (monthEt.text.isNotEmpty()
                && dayEt.text.isNotEmpty()
                && yearEt.text.isNotEmpty()) {

            // Parts the user did not pick come from this base: the stored birthday, or the current
            // date if none is stored.
            var updatedBirthday = account.birthdayDate() ?: DateTime.now()

            // Year, then month, then day: the day is clamped last so its limit reflects the final
            // month and year.
            lastYearPosition?.let {
                updatedBirthday = updatedBirthday.withYear(presenter.getYearByPosition(it))
            }
            lastMonthPosition?.let {
                updatedBirthday = updatedBirthday.withMonthOfYear(presenter.getMonthByPosition(it))
            }
            lastDayPosition?.let {
                val day = presenter.getDayByPosition(it)
                // Example: base 2020-01-31, month Feb picked, day 31 picked; the maximum for
                // February 2020 is 29, so the day becomes 29.
                val maxMonthDay = updatedBirthday.dayOfMonth().maximumValue
                val correctedDay = if (day > maxMonthDay) maxMonthDay else day
                updatedBirthday = updatedBirthday.withDayOfMonth(correctedDay)
            }
            account.setBirthday(updatedBirthday)
        }
    }

    private fun onPanelItemClick(position: Int) {
        panelEntity?.let {
            when (it) {
                PanelEntity.MONTH -> {
                    lastMonthPosition = position
                    val month = presenter.getMonthByPosition(position)
                    // Only the month name of this temporary date is used; its day and year are
                    // discarded.
                    monthEt.setText(DateTime.now().withMonthOfYear(month).monthOfYear().asShortText)
                }
                PanelEntity.DAY -> {
                    lastDayPosition = position
                    val day = presenter.getDayByPosition(position)
                    dayEt.setText(day.toString())
                }
                PanelEntity.YEAR -> {
                    lastYearPosition = position
                    val year = presenter.getYearByPosition(position)
                    yearEt.setText(year.toString())
                }
            }
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    override fun startRequestAction() {
        saveAccountBtn.isClickable = false
    }

    /**
     * Re-enabling is delayed 2000 ms after success, so repeat taps on save are ignored meanwhile;
     * on error it is re-enabled at once.
     */
    override fun successRequestAction() {
        saveAccountBtn.postDelayed(
            {
                saveAccountBtn.isClickable = true
            },
            2000
        )
    }

    override fun errorRequestAction() {
        saveAccountBtn.isClickable = true
    }

    override fun setCoverPhoto(bitmap: Bitmap) {}

    companion object {
        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }

    /**
     * Which of the three birthday fields the shared panel is currently serving.
     */
    private enum class PanelEntity {
        MONTH,
        DAY,
        YEAR
    }
}
