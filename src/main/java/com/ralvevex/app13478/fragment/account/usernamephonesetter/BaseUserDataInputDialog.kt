/*
 * Validates three fields, has the presenter save them to the server, and once they are saved
 * closes and runs the request handed in through setMakeRequest. The host activity supplies the
 * repositories, account manager and brand styling as BaseContract. The fields are filled from the
 * stored account. Subclasses only swap the layout and show the request state on the save button
 * through the three onRequest hooks.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.showInputsLayoutAsMandatory
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.CellPhoneValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.AnimatedDialogFragment
import timber.log.Timber

/**
 * Asks a logged-in user without a name or phone number for them, saves them, and then sends the
 * request that was waiting for them. Subclasses supply the layout and the save button's style.
 */
abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserDataInputContract.View {

    /**
     * Set in onViewCreated, so it does not exist before the view does.
     */
    override lateinit var presenter: UserDataInputContract.Presenter

    /**
     * Taken from the host at attach time, before onViewCreated needs it for the presenter and the
     * stored account.
     */
    protected lateinit var baseContract: BaseContract
    private lateinit var validationHelper: BaseValidator

    /**
     * Both stay null unless setMakeRequest has run. In that case, saving only closes the dialog.
     */
    private var feedMessage: String? = null
    private var makeRequestCallback: MakeRequestCallback? = null

    /**
     * Every layout returned by getLayoutRes must contain views with these ids.
     */
    private val firstNameTi: TextInputLayout by view(R.id.first_name_layout)
    private val firstNameEt: EditText by view(R.id.first_name)
    private val lastNameTi: TextInputLayout by view(R.id.last_name_layout)
    private val lastNameEt: EditText by view(R.id.last_name)
    private val phoneTi: TextInputLayout by view(R.id.phone_layout)
    private val phoneNumberEt: EditText by view(R.id.phone_number)
    protected val saveButton: View by view(R.id.save_user_data_button)
    private val closeButton: View by view(R.id.close_user_data_popup)

    abstract fun getLayoutRes(): Int

    abstract fun initSaveButton()

    abstract fun onRequestStarted()

    abstract fun onRequestSucceeded()

    abstract fun onRequestFailed()

    /**
     * The message and callback are kept in fields, so they are gone after the system recreates
     * the dialog, like the listeners of the login screens.
     */
    fun setMakeRequest(feedMessage: String, makeRequestCallback: MakeRequestCallback) {
        this.feedMessage = feedMessage
        this.makeRequestCallback = makeRequestCallback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built each time the view is created.
        presenter = UserDataInputPresenter(this, baseContract)
        // The first and last names must not be empty, and the phone must pass CellPhoneValidator.
        // isValid decides whether anything is sent.
        validationHelper = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameTi, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameTi, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(phoneTi, phoneNumberEt))
        showInputsLayoutAsMandatory(firstNameTi, lastNameTi, phoneTi)

        // What the user already has is shown, so only the missing part needs typing.
        baseContract.accountManager.restoreAccount()?.let { account ->
            firstNameEt.setText(account.firstName)
            lastNameEt.setText(account.lastName)
            phoneNumberEt.setText(account.phoneNumber)
        }

        // Subclasses style the button before it receives its click listener.
        initSaveButton()
        saveButton.setOnClickListener { onSaveClicked() }
        closeButton.setOnClickListener { dismiss() }
    }

    private fun onSaveClicked() {
        Timber.d("onSaveClicked")
        // Invalid input sends nothing and leaves the button state unchanged.
        if (validationHelper.isValid()) {
            // The button shows the request as running before it is sent. The server receives the
            // trimmed values.
            onRequestStarted()
            presenter.requestSaveUserData(firstNameEt.trimmedText(), lastNameEt.trimmedText(), phoneNumberEt.trimmedText())
        }
    }

    override fun onUserDataSaved() {
        Timber.d("onUserDataSaved")
        onRequestSucceeded()
        // The message and callback are read into locals first, then the dialog closes, and only
        // then does the waiting request run, provided both were set.
        val message = feedMessage
        val callback = makeRequestCallback
        dismiss()
        if (message != null && callback != null) {
            callback.makeRequest(message)
        }
    }

    override fun onUserDataError(errorId: Int?, errorMsg: String?) {
        Timber.e("onUserDataError")
        onRequestFailed()
        // No toast is shown when the dialog is no longer attached and context is null.
        context?.showErrorToast(errorId, errorMsg)
    }

    companion object {
        val TAG: String = BaseUserDataInputDialog::class.java.simpleName
    }
}
