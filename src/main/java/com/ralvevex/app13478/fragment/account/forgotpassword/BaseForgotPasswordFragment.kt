/*
 * Shared base for forgot-password screens: it inflates the layout a subclass names, validates the
 * email field, passes the typed address to a presenter and reacts to the presenter's success or
 * error callback. Lifecycle order matters. onAttach takes the MenuController from the activity and
 * onCreate takes the LoginNavigationController from the parent fragment. onViewCreated then builds
 * the presenter and validator, which need those controllers and the views. Subclasses supply the
 * layout and the underline flag for the sign-in label. They also wire their own button to check
 * validationHelper before calling makeRequest. Both outcomes go through afterMorphingExecutor, so
 * the toast and navigation are deferred rather than run at once.
 */
package com.ralvevex.app13478.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.account.BaseLoginFragment
import com.ralvevex.app13478.fragment.account.LoginNavigationController
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.showInputsLayoutAsMandatory
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {
    protected val rootView: View by view(R.id.rootViewBlueberry)

    override lateinit var presenter: ForgotPasswordContract.Presenter
    protected lateinit var validationHelper: BaseValidator
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController

    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    /**
     * One instance is shared by the success and error callbacks, so both results are deferred the
     * same way.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The fragment must be a child of a fragment implementing LoginNavigationController.
        // Otherwise parentFragment is null or of another type, and this cast throws.
        loginNavigationController = (parentFragment as LoginNavigationController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is built for each created view and bound to this fragment and the
        // current menuController.
        presenter = ForgotPasswordPresenter(this, menuController)
        // brandColor is copied before subclasses continue their own onViewCreated, so they can
        // read it after calling super.
        brandColor = menuController.brandColor
        // Only the email field is registered, so isValid in subclasses checks that field alone.
        validationHelper = ValidationHelper()
            .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()

        view.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { _ -> loginNavigationController.goLogin() }
        emailLayout.showInputsLayoutAsMandatory()
    }

    private fun initBackToSignInLabel() {
        // The subclass hook must set suffixPaintFlag before the next line reads it. suffixColor is
        // applied as it already stands.
        initBackToSignInSuffix()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initBackToSignInSuffix()

    abstract fun layoutRes(): Int

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // If the fragment is no longer attached to an activity, this call is skipped.
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // The text goes to the presenter unchecked, so callers must run validationHelper.isValid
        // first.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        afterMorphingExecutor.runPending {
            // If the fragment has detached before the deferred block runs, neither the toast nor
            // the navigation happens.
            val ctx = context ?: return@runPending
            showToast(ctx, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // Nothing is shown if the fragment has detached by the time the delayed block runs.
        afterMorphingExecutor.runPending { context?.showErrorToast(errorId, errorMsg) }
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }
}
