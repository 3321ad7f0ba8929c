/*
 * Shared login screen where subclasses supply the layout, button colours and a validator, and this
 * class wires the progress button to a LoginPresenter. A click runs the validator, and only if it
 * passes are the email and password texts sent to presenter.requestLogin while the button shows
 * indeterminate progress. The presenter answers through the LoginContract.View callbacks: success
 * opens MenuActivity and finishes this screen, an error marks the button failed and shows a toast,
 * and login-type results are ignored. Both outcomes pass through afterMorphingExecutor before
 * acting.
 */
package com.ralvevex.app13478.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.fragment.account.login.LoginContract
import com.ralvevex.app13478.fragment.account.login.LoginPresenter
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    /**
     * Assigned in onCreate; because it is lateinit, reading it before then throws.
     */
    protected lateinit var presenter: LoginContract.Presenter

    protected val emailEt: EditText by view(R.id.email_edit)
    protected val passwordEt: EditText by view(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.log_in_button)

    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    abstract val layoutRes: Int
    abstract val loginButtonFilledColor: Int
    abstract val loginButtonTextColor: Int
    abstract val validationHelper: BaseValidator


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The layout is set before loginBtn is configured below, so the views looked up by id come
        // from this layout.
        setContentView(layoutRes)
        presenter = LoginPresenter(this, this, this)

        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(loginButtonFilledColor)
        loginBtn.setTextColor(loginButtonTextColor)
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(this)
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard(this)
        val username = emailEt.text.toString()
        var password = passwordEt.text.toString()
        // The button enters progress before the request, so the presenter's callbacks always find
        // it in progress mode to leave.
        loginBtn.setProgressStart()
        presenter.requestLogin(username, password)
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        // just do nothing
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        // just do nothing
    }

    /**
     * The success state shows at once, and the move to MenuActivity waits on
     * afterMorphingExecutor; finish then removes this login screen so Back does not return to it.
     */
    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    /**
     * Unlike the success path, the error state itself is deferred, so the button stays in progress
     * until the executor runs this block, and the toast appears at the same moment.
     */
    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this,errorId, errorMsg)
        }
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Nothing is sent when validation fails, and the button is left in its current state.
        if (validationHelper.isValid()) {
            login()
        }
    }

}
