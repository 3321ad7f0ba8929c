/*
 * Provides the shared sign-up screen logic: it collects an email, a password and a password
 * confirmation, validates them together, and sends valid input with the device id to a
 * SignUpPresenter. The presenter reports back through onRegisterSuccess or onRegisterError, which
 * update the CircularProgressButton and either notify the completion listener or show an error
 * toast. Lifecycle order matters. onAttach takes menuController from the activity, and onCreate
 * takes the navigation controller from the parent fragment. onViewCreated then builds the
 * presenter, the validators, the styling and the listeners, all of which depend on those two
 * fields. Subclasses supply the layout, the button and the suffix style.
 */
package com.ralvevex.app13478.fragment.account.signup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.account.BaseLoginFragment
import com.ralvevex.app13478.fragment.account.LoginNavigationController
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.TermsLabelType
import com.ralvevex.app13478.util.getDeviceId
import com.ralvevex.app13478.util.setTermsLabelLinkSpan
import com.ralvevex.app13478.util.showInputsLayoutAsMandatory
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.castFragment
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view as fragmentView
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * A subclass layout must contain every view id resolved here, including goToSignInBtn,
 * goToSignInBtnPrefix and goToSignInBtnSuffix, because they are looked up with view!! and no null
 * check.
 */
abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

    protected lateinit var menuController: MenuController
    /**
     * This is assigned in onViewCreated, so each new view gets a fresh presenter, and any use
     * before the view exists fails as an uninitialised lateinit.
     */
    override lateinit var presenter: SignUpContract.Presenter
    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * This is assigned only through setOnLoginCompletedListener; if it was never set, the success
     * callback throws when it runs.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    private val signUpEmailLayout: TextInputLayout by fragmentView(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by fragmentView(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by fragmentView(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by fragmentView(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by fragmentView(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by fragmentView(R.id.confirm_password_edit)
    /**
     * The validation chain is built in onViewCreated and checked as a whole by onMainButtonClicked
     * before any registration call is made.
     */
    private lateinit var validationHelper: BaseValidator
    private val termsTv: TextView by fragmentView(R.id.terms_tv)
    protected val rootLayout: LinearLayout by fragmentView(R.id.sign_up_root_layout)

    /**
     * Both registration result callbacks hand their final UI steps to this executor instead of
     * running them inline.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    @LayoutRes
    internal abstract fun layoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The menuController read in onViewCreated comes only from here, so the host activity must
        // implement MenuController.
        activity?.let { menuController = it.castActivity(MenuController::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The fragment must sit inside a parent fragment that implements
        // LoginNavigationController, because the sign-in link uses it to switch to the login
        // screen.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = SignUpPresenter(this, context!!, menuController)
        // The confirm validator gets the password field as well as the confirmation field, so it
        // checks one against the other rather than checking the confirmation alone.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // brandColor has to be set before the button styling below, which uses it as the text
        // colour.
        brandColor = menuController.brandColor
        // The subclass hook initSuffixStyle runs inside this call, so an override can already use
        // the inflated view.
        initSignInLoginButtons()
        signUpButton?.also {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)
        activity?.also {
            val termsOfUse = menuController.appConfigStorage.termsOfUse
            setTermsLabelLinkSpan(termsTv, it.supportFragmentManager, termsOfUse.fileName, termsOfUse.text, menuController.navigationController, TermsLabelType.SIGN_UP, true)
        }
        initClickListeners()
        // Both password fields share one whitespace filter, so neither field can hold spaces that
        // the other lacks, and the confirm comparison works on the same characters.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener {
            onMainButtonClicked()
        }
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            onAdditionalButtonClicked()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // The keyboard is hidden whenever the fragment pauses, so it does not stay open over the
        // next screen.
        activity?.also { it.hideKeyboard() }
    }

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)
        // The subclass sets suffixPaintFlag here, and the next two lines apply it along with
        // suffixColor to the suffix label.
        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // When validation fails, nothing is sent and the button does not enter progress mode.
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity?.also { it.hideKeyboard() }
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // The device id is sent to the presenter together with the credentials.
        val deviceId = getDeviceId(context!!)
        // Because indeterminate mode was enabled in onViewCreated, this starts a spinning progress
        // state until a result callback changes it.
        signUpButton?.setProgressStart()
        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        signUpButton?.setProgressSuccess()
        // The success state is shown at once, but the completion callback waits in the executor.
        afterMorphingExecutor.runPending { onLoginCompletedListener.onLoginCompleted() }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRegisterError")
        // On error, the error state and the toast are both deferred. context?. skips the toast if
        // the fragment has detached by the time it runs.
        afterMorphingExecutor.runPending {
            signUpButton?.setProgressError()
            context?.showErrorToast(errorId, errorMsg)
        }
    }

    abstract val signUpButton: CircularProgressButton?

    abstract fun initSuffixStyle()

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    // Rejects any input chunk that contains whitespace; otherwise keeps it unchanged
    var filter = object : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {

            // Returning an empty string drops the whole inserted chunk, not only the whitespace.
            // For example, pasting "ab c" loops to index 2, finds the space and inserts nothing.
            // Returning null keeps the chunk as typed.
            var i = start
            while (i < end) {
                if (Character.isWhitespace(source!![i]))
                    return ""
                i++
            }
            return null
        }
    }
}
