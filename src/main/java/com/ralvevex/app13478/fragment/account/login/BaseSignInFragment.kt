/*
 * Runs the email and password sign-in screen and lists other login providers. The host activity
 * must be a MenuController and the parent fragment a LoginNavigationController; onViewCreated then
 * builds the presenter and wires the views. Clicks pass through the validator, and valid input
 * goes to the presenter, which reports back through the LoginContract.View callbacks at the end.
 * Navigation goes to the parent controller, and results pass through afterMorphingExecutor.
 */
package com.ralvevex.app13478.fragment.account.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.account.BaseLoginFragment
import com.ralvevex.app13478.fragment.account.LoginNavigationController
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.checkConfiguration
import com.ralvevex.app13478.util.dp2px
import com.ralvevex.app13478.util.setTermsLabelLinkSpan
import com.ralvevex.app13478.util.showInputsLayoutAsMandatory
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * Subclasses supply the layout, the login button and the sign-up suffix styling; the rest of the
 * screen logic lives here.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * Assigned in onViewCreated, so touching it before the view exists throws for an uninitialized
     * lateinit.
     */
    override lateinit var presenter: LoginContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController
    private lateinit var validationHelper: BaseValidator
    // Fills the form with test credentials
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("test.user@mail.example")
        passwordEt.setText("YOUR_TEST_PASSWORD")
    }
    /**
     * Result callbacks for login and for login types are passed through runPending on this
     * executor rather than run inline.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    private var privacyDialog: AlertDialog? = null
    /**
     * Nullable, so results arriving while nothing is set are dropped by the safe call in
     * onLoginSuccess.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)

    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)

    abstract fun getLayoutRes(): Int

    /**
     * Nullable, so every use goes through a safe call and a layout without the button still works,
     * just without a main action.
     */
    abstract val loginBtn: CircularProgressButton?

    abstract fun initSuffixStyle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These casts throw if the activity or parent fragment does not implement the expected
        // interface, so the fragment only works inside such a host.
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here rather than in onCreate because it needs the context and the host.
        presenter = LoginPresenter(this, context!!, menuController)
        // Must come before initLoginBtn, which colors the button text with brandColor.
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        // Sent last, so the adapter created in initRecycler exists before onGetLoginTypesSuccess
        // adds items to it.
        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        // Each validator is tied to its own field and layout; isValid on the helper decides
        // whether login proceeds.
        validationHelper = ValidationHelper().add(EmailValidator(emailEt, emailTi))
                .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        val prefixTv = requireView().findViewById<TextView>(R.id.goToSignUpBtnPrefix)
        prefixTv.text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        val suffixTv = requireView().findViewById<TextView>(R.id.goToSignUpBtnSuffix)
        suffixTv.text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)

        // Runs between the text setup and the two reads below, so whatever the subclass assigns to
        // suffixPaintFlag and suffixColor here is what gets applied.
        initSuffixStyle()

        suffixTv.paintFlags = suffixPaintFlag
        suffixTv.setTextColor(suffixColor)
    }

    private fun initLoginBtn() {
        loginBtn?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Failed validation stops here with no request sent.
        if (validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val login = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // Puts the button into progress before the request, so it stays busy until onLoginSuccess
        // or onLoginError changes its state.
        loginBtn?.setProgressStart()
        presenter.requestLogin(login, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        // Delegates to the parent controller, which chooses the destination.
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.setHasFixedSize(true)
        // Horizontal row of provider buttons; it stays empty until login types arrive.
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.isNestedScrollingEnabled = false
    }

    private fun socialClickHandler(): (LoginTypeModel) -> Unit = {
        if (it.isActive) {
            initRedirectDialog(it.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * Each call builds a fresh dialog and replaces the stored reference, and navigation to the
     * provider happens only after the positive button is pressed.
     */
    private fun initRedirectDialog(provider: String) {
        val activity = activity!!

        val builder = AlertDialog.Builder(activity)
        val textView = TextView(context)
        // The 20 dp padding is converted to pixels for the current screen density before it is
        // applied to all four sides.
        val padding = dp2px(resources, 20f)
        textView.setPadding(padding, padding, padding, padding)
        builder.setView(textView)
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }

        privacyDialog = builder.create()
        val fragmentManager = activity.supportFragmentManager
        val config = menuController.appConfigStorage
        val termsOfUse = config.termsOfUse
        // Fills the dialog text with the configured terms of use, made clickable through the
        // fragment manager and navigation controller.
        textView.setTermsLabelLinkSpan(fragmentManager, termsOfUse.fileName,
                termsOfUse.text, menuController.navigationController)
        privacyDialog?.show()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        // Dismisses the consent dialog when the fragment pauses, so it is not left open over a
        // screen that is going away.
        if (privacyDialog?.isShowing == true) {
            privacyDialog?.dismiss()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is shown at once, while the completion listener is handed to
        // runPending.
        loginBtn?.setProgressSuccess()
        afterMorphingExecutor.runPending { onLoginCompletedListener?.onLoginCompleted() }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            // Unlike success, both the error state and the toast are handed to runPending;
            // context?. skips the toast if the fragment is detached.
            loginBtn?.setProgressError()
            context?.showErrorToast(errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        // The "or login via" label is shown only once types load successfully, and the list is
        // added to the adapter as received.
        orLoginViaTv.visible()
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        // On failure the label is hidden, and the error toast goes through the same executor as
        // the login error.
        orLoginViaTv.gone()
        afterMorphingExecutor.runPending {
            context?.showErrorToast(errorId, errorMsg)
        }
    }
}
