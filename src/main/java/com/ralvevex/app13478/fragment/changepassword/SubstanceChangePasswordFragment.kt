/*
 * Validates three password fields and, when they pass, sends the current and the new password
 * through the presenter. The presenter is created in onViewCreated, so each new view gets its own.
 * The save button is unclickable while a request runs. Success shows a toast and navigates back;
 * an error makes the button clickable again and shows the error. The confirmation field is only
 * checked locally and is never sent.
 */
package com.ralvevex.app13478.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.showInputsLayoutAsMandatory
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

/**
 * Substance screen for changing the password, opened from the edit-profile screen: the current
 * password and the new one twice.
 */
class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View {

    override lateinit var presenter: ChangePasswordContract.Presenter
        private set

    private lateinit var menuController: MenuController
    private lateinit var validationHelper: BaseValidator

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)
    private val currentPasswordTi: TextInputLayout by view(R.id.current_password_layout)
    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordTi: TextInputLayout by view(R.id.new_password_layout)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val confirmNewPasswordTi: TextInputLayout by view(R.id.confirm_new_password_layout)
    private val confirmNewPasswordEt: EditText by view(R.id.confirm_new_password)
    private val saveButton: Button by view(R.id.change_password_button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is a plain cast: the host activity must be a MenuController, or it throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here, after onAttach has set menuController, because the presenter reads its
        // repository from it.
        presenter = ChangePasswordPresenter(this, menuController)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))

        // Four checks run: PasswordValidator on each of the three fields, plus
        // ConfirmPasswordValidator over the new-password layout and both new-password fields.
        validationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt, currentPasswordTi))
                .add(PasswordValidator(newPasswordEt, newPasswordTi))
                .add(PasswordValidator(confirmNewPasswordEt, confirmNewPasswordTi))
                .add(ConfirmPasswordValidator(newPasswordTi, newPasswordEt, confirmNewPasswordEt))
        showInputsLayoutAsMandatory(currentPasswordTi, newPasswordTi, confirmNewPasswordTi)

        saveButton.background = substanceButtonBg(resources, menuController.brandGradient)
        saveButton.setOnClickListener { onSaveClicked() }
    }

    private fun onSaveClicked() {
        Timber.d("onSaveClicked")
        // An invalid form sends nothing and leaves the button clickable.
        if (validationHelper.isValid()) {
            activity?.hideKeyboard()
            saveButton.isClickable = false
            presenter.requestChangePassword(currentPasswordEt.text.toString(), newPasswordEt.text.toString())
        }
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        // The fragment must still be attached, because context!! throws otherwise.
        showToast(context!!, R.string.YOUR_PASSWORD_WAS_CHANGED, ToastType.SUCCESS)
        // The button is left unclickable, since the screen is closing.
        menuController.navigationController.goBack()
    }

    override fun onChangePasswordError(errorId: Int?, errorMsg: String?) {
        Timber.e("onChangePasswordError")
        // The button stays unclickable while the request runs, so the change is sent once.
        saveButton.isClickable = true
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen pauses, for example when going back after a
        // successful change.
        activity?.hideKeyboard()
    }

    /**
     * Reports through OnDrawerOptionEnabled that the drawer stays off on this screen.
     */
    override fun isDrawerEnabled(): Boolean = false

    companion object {
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance(): SubstanceChangePasswordFragment = SubstanceChangePasswordFragment()
    }
}
