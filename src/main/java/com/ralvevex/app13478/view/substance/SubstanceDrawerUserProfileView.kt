/*
 * The user header at the top of the Substance drawer. setUserAccount shows the account's name and
 * e-mail and loads its picture through the menu controller's image downloader; setNoUserAccount
 * shows the log-in prompt with the placeholder picture. setMenuController must come before
 * setUserAccount for the picture to download.
 */
package com.ralvevex.app13478.view.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.account.acountmodel.userName

/**
 * The signed-in user at the top of the Substance drawer: picture, name and e-mail; without an
 * account it invites the user to log in.
 */
class SubstanceDrawerUserProfileView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val userLogoView: ImageView
    private val userNameView: TextView
    private val userEmailView: TextView
    /**
     * Stays null until setMenuController, and until then accounts get the placeholder picture.
     */
    private var menuController: MenuController? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.substance_drawer_user_profile, this)
        userLogoView = findViewById(R.id.user_logo)
        userNameView = findViewById(R.id.user_name)
        userEmailView = findViewById(R.id.user_email)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    fun setUserAccount(account: Account) {
        // The e-mail line is hidden when the e-mail is null or empty, so the name stands alone.
        userNameView.text = account.userName()
        userEmailView.text = account.email
        userEmailView.visibility = if (account.email.isNullOrEmpty()) GONE else VISIBLE
        val imageDownloader = menuController?.imageDownloader
        // Uses the placeholder when there is no picture name or no controller yet; otherwise the
        // download uses it as its placeholder too.
        if (account.imageName.isNullOrEmpty() || imageDownloader == null) {
            userLogoView.setImageResource(R.drawable.placeholder_user_image)
        } else {
            imageDownloader.downloadArtyGeekImage(userLogoView, account.imageName, R.drawable.placeholder_user_image)
        }
    }

    /**
     * Also hides the e-mail line and resets the picture, so nothing from a previous account
     * remains.
     */
    fun setNoUserAccount() {
        userNameView.setText(R.string.view_drawer_log_in)
        userEmailView.visibility = GONE
        userLogoView.setImageResource(R.drawable.placeholder_user_image)
    }
}
