/*
 * Login screen variant built on activity_login_one, with a white button and black text. Its email
 * and password validators each get their own error label and a pair of default and error colours
 * from resources. After the base setup it fills the title view with the app name.
 */
package com.ralvevex.app13478.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    override val layoutRes: Int
        get() = R.layout.activity_login_one

    override val loginButtonFilledColor: Int
        get() = Color.WHITE

    override val loginButtonTextColor: Int
        get() = Color.BLACK

    /**
     * This is a getter, not a stored value, so every read (one per button click in the base class)
     * builds a new ValidationHelper holding fresh email and password validators.
     */
    override val validationHelper: BaseValidator
        get() {
            val defaultColor = ContextCompat.getColor(this, R.color.login_one_default_color);
            val errorColor = ContextCompat.getColor(this, R.color.login_one_error_color )
            return ValidationHelper()
                    .add(EmailValidator(emailEt, null, emailErrorView, defaultColor, errorColor))
                    .add(PasswordValidator(passwordEt, null, passwordErrorView, defaultColor, errorColor))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate has set the layout, so appNameView resolves against it.
        appNameView.text = getString(R.string.app_name)
    }

    companion object {

        fun show(context: Context) {
            // The intent is explicit and carries no extras or flags.
            val intent = Intent(context, LoginOneActivity::class.java)
            context.startActivity(intent)
        }

    }

}
