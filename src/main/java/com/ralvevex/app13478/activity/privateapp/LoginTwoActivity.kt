/*
 * Login screen variant built on activity_login_two, with a brandColor button and white text, and
 * validators given only their input fields. Beyond the base setup, it pans the window for the
 * keyboard and shows a horizontal, non-scrolling-nested list of social links taken from
 * appConfigStorage.
 */
package com.ralvevex.app13478.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.adapter.about.SocialLinkRecyclerAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.validation.BaseValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper

class LoginTwoActivity : BasePrivateLoginActivity() {

    private val socialLinksRv: RecyclerView by view(R.id.social_links_recycler)

    override val layoutRes: Int
        get() = R.layout.activity_login_two

    override val loginButtonFilledColor: Int
        get() = brandColor

    override val loginButtonTextColor: Int
        get() = Color.WHITE

    /**
     * As a getter, this creates a new helper and both validators on every read rather than reusing
     * one instance.
     */
    override val validationHelper: BaseValidator
        get() = ValidationHelper()
                .add(EmailValidator(emailEt))
                .add(PasswordValidator(passwordEt))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With adjust-pan the window shifts to keep the focused field visible instead of resizing
        // the layout when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        socialLinksRv.setHasFixedSize(true)
        // The links are laid out in a single left-to-right row.
        socialLinksRv.layoutManager = LinearLayoutManager(socialLinksRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLinksRv.isNestedScrollingEnabled = false
        val socialLinksAdapter = SocialLinkRecyclerAdapter(this)
        // Links whose url is empty are dropped, so no entry without a target is added to the
        // adapter.
        socialLinksAdapter.addAll(appConfigStorage.socialLinks.filter { it.url.isNotEmpty() })
        socialLinksRv.adapter = socialLinksAdapter
    }

    companion object {

        /**
         * Opens this screen with a plain explicit intent that carries no extras.
         */
        fun show(context: Context) {
            val intent = Intent(context, LoginTwoActivity::class.java)
            context.startActivity(intent)
        }

    }

}
