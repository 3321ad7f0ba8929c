package com.ralvevex.app13478.jobs

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.ralvevex.app13478.activity.ImageCropActivity
import java.io.File
import org.robolectric.Robolectric
import android.content.DialogInterface
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.privateapp.BasePrivateLoginActivity
import com.ralvevex.app13478.fragment.account.MyAccountFragment
import com.ralvevex.app13478.fragment.account.UserLoginFragment
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13478.model.account.acountmodel.Gender
import com.ralvevex.app13478.model.settings.AccountLanguage
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.Request
import com.ralvevex.app13478.server.SeedApp
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.account.editprofile.SubstanceProfileEditBirthPanel
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Signing in, up and out, passwords, social login, profile, settings, other users. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : BackendTest() {
    /**
     * Read through a getter rather than stored, so every access goes to BackendStandIn.state as it
     * is at that moment.
     */
    private val state get() = BackendStandIn.state
    private val app get() = RuntimeEnvironment.getApplication()
    private val ann get() = state.users.first { it.account.id == 101 }

    @Test
    fun signInWithEmailAndPassword() = listOf(BLUEBERRY to R.id.loginBtn, SUBSTANCE to R.id.login_btn).forEach { (appId, login) ->
        val menu = start(appId)
        openMyAccount(menu)
        // A guest is offered the sign-up form first; the sign-in form is one tap away.
        waitFor { menu.screen() is MyAccountFragment && has(menu, R.id.goToSignInBtn) }
        // The forms' host as the system rebuilds it (after a rotation): from its arguments alone.
        val account = (menu.screen() as MyAccountFragment).childFragmentManager
        account.beginTransaction().replace(R.id.account_fragment_container, UserLoginFragment().apply {
            // commitNow swaps the fragment synchronously, so the wait below already sees the
            // rebuilt form.
            arguments = account.findFragmentByTag(UserLoginFragment.TAG)!!.arguments }, UserLoginFragment.TAG).commitNow()
        waitFor { has(menu, R.id.goToSignInBtn) }
        tap(menu, R.id.goToSignInBtn)
        tap(menu, login)
        // The first tap, with both fields empty, must put the empty-field error on the email
        // layout.
        assertEquals(str(R.string.EMPTY_FIELD), menu.shown<TextInputLayout>(R.id.email_layout).error)
        type(menu, R.id.email_edit, "ann@example.com")
        // A five-character password gets the password-format error shown below, not a server
        // refusal.
        type(menu, R.id.password_edit, "12345")
        tap(menu, login)
        assertEquals(str(R.string.WRONG_PASSWORD_VALIDATION), menu.shown<TextInputLayout>(R.id.password_layout).error)
        type(menu, R.id.password_edit, "secret2")
        tap(menu, login)
        waitFor { toast() == "Wrong email or password" }
        assertFalse(menu.accountManager.isAccountExist())

        type(menu, R.id.password_edit, "secret1")
        tap(menu, login)
        waitFor { menu.screen() !is MyAccountFragment }
        assertEquals(ann.account.email, menu.accountManager.restoreAccount()!!.email)
        assertEquals(ann, state.userOrNull(bearer(menu.accountManager.restoreAccessToken()!!)))
        // The device token is registered after sign-in completes, so it is waited for rather than
        // asserted at once.
        waitFor { state.account.deviceTokens.values.any { it.first == ann } }
    }

    @Test
    fun privateAppSignsInOnItsOwnScreenAndLogsOutBackToIt() {
        // On this template the launcher is the private login activity rather than MenuActivity.
        state.serveAs(LOGIN_ONE)
        val one = startApp() as BasePrivateLoginActivity
        tap(one, R.id.log_in_button)
        // Here the empty-field error goes to a label; the LOGIN_TWO template reports the same
        // check as a toast.
        assertEquals(str(R.string.EMPTY_FIELD), one.shown<TextView>(R.id.email_error_label).text)
        type(one, R.id.email_edit, "ann@example.com")
        type(one, R.id.password_edit, "secret2")
        tap(one, R.id.log_in_button)
        waitFor { toast() == "Wrong email or password" }
        type(one, R.id.password_edit, "secret1")
        tap(one, R.id.log_in_button)
        // A successful sign-in finishes the login activity and starts the next one, which is then
        // launched as MenuActivity.
        waitFor { one.isFinishing }
        val menu = launch(shadowOf(one).nextStartedActivity) as MenuActivity
        tapInDrawer(menu, R.id.logout_container)
        waitFor { menu.isFinishing }
        assertEquals(one.javaClass.name, shadowOf(menu).nextStartedActivity.component!!.className)
        assertTrue(state.account.deviceTokens.isEmpty())

        state.serveAs(LOGIN_TWO)
        val two = startApp() as BasePrivateLoginActivity
        tap(two, R.id.log_in_button)
        assertEquals(str(R.string.EMPTY_FIELD), toast())
        type(two, R.id.email_edit, "bob@example.com")
        type(two, R.id.password_edit, "secret2")
        tap(two, R.id.log_in_button)
        waitFor { two.isFinishing }
        assertEquals(MenuActivity::class.java.name, shadowOf(two).nextStartedActivity.component!!.className)
        // The stored account must be the second seeded user, whose first name is "Bob".
        assertEquals("Bob", two.accountManager.restoreAccount()!!.firstName)
    }

    @Test
    fun createAnAccount() = listOf(BLUEBERRY to R.id.sign_up_btn, SUBSTANCE to R.id.signUpBtn).forEach { (appId, signUp) ->
        val menu = start(appId)
        openMyAccount(menu)
        waitFor { has(menu, signUp) }
        type(menu, R.id.sign_up_email_edit, "new$appId@example.com")
        type(menu, R.id.sign_up_password_edit, "newpass1")
        // A confirmation that differs from the password is caught on the form, with the error on
        // the password layout.
        type(menu, R.id.confirm_password_edit, "newpass2")
        tap(menu, signUp)
        assertEquals(str(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), menu.shown<TextInputLayout>(R.id.sign_up_password_layout).error)
        type(menu, R.id.sign_up_email_edit, "ann@example.com")
        type(menu, R.id.confirm_password_edit, "newpass1")
        tap(menu, signUp)
        waitFor { toast() == "An account with this email already exists" }

        type(menu, R.id.sign_up_email_edit, "new$appId@example.com")
        tap(menu, signUp)
        waitFor { menu.screen() !is MyAccountFragment }
        // single fails if the refused attempt had also created an account, or if none was created.
        val created = state.users.single { it.account.email == "new$appId@example.com" }
        assertEquals("newpass1", created.password)
        assertEquals(created.account.id, menu.accountManager.restoreAccount()!!.id)
    }

    @Test
    fun resetAForgottenPassword() = listOf(BLUEBERRY to R.id.forgotPasswordButton, SUBSTANCE to R.id.forgotPasswordBtn).forEach { (appId, reset) ->
        val menu = start(appId)
        openSignIn(menu)
        tap(menu, R.id.forgot_password_tv)
        // Only Blueberry's reset form is checked for an empty email.
        if (appId == BLUEBERRY) {
            tap(menu, reset)
            assertEquals(str(R.string.EMPTY_FIELD), menu.shown<TextInputLayout>(R.id.emailLayout).error)
        }
        type(menu, R.id.emailEdit, "nobody@example.com")
        tap(menu, reset)
        waitFor { toast() == "There is no account with this email" }
        type(menu, R.id.emailEdit, "bob@example.com")
        tap(menu, reset)
        waitFor { toast() == str(R.string.WE_SEND_YOU_NEW_PASSWORD) }
        // Back on the sign-in form, the mailed password is the one that signs in.
        val mailed = state.account.mailedPasswords.getValue("bob@example.com")
        waitFor { has(menu, R.id.forgot_password_tv) }
        // After the reset, the account's old password no longer signs in.
        signInWith(menu, "bob@example.com", "secret2")
        waitFor { toast() == "Wrong email or password" }
        signInWith(menu, "bob@example.com", mailed)
        waitFor { menu.accountManager.restoreAccount()?.firstName == "Bob" }
    }

    @Test
    fun signInWithASocialProvider() {
        val menu = start(BLUEBERRY)
        openSignIn(menu)
        val providers = menu.shown<RecyclerView>(R.id.rv_login_types)
        // Two provider icons and the divider text must be shown before any icon is tapped.
        waitFor { providers.adapter!!.itemCount == 2 && has(menu, R.id.login_or_text) }
        waitFor { providers.findViewHolderForAdapterPosition(1) != null }
        // The provider at position 1 is not available and only shows a coming-soon toast.
        providers.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.socialLoginIv).performClick()
        assertEquals(str(R.string.COMING_SOON), toast())
        // The provider at position 0 asks for confirmation first; its positive button opens the
        // web login.
        providers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.socialLoginIv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { has(menu, R.id.social_login_web_view) }
        val webView = menu.shown<WebView>(R.id.social_login_web_view)
        val page = shadowOf(webView).lastLoadedUrl
        assertEquals(WebSocialLoginFragment.externalLoginUrl("Facebook"), page)

        // The provider's page, as the web view shows it: the user confirms, the page sends the
        // browser back to the app's callback address with the token.
        val html = URL(page).readText()
        assertTrue(html.contains("Sign in with Facebook"))
        // Collects every name/value input pair of the page's form, turns &amp; back into & and
        // URL-encodes each value, so name="state" value="a&amp;b" becomes state=a%26b, joined with
        // &.
        val form = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(html)
            .joinToString("&") { it.groupValues[1] + "=" + Uri.encode(it.groupValues[2].replace("&amp;", "&")) }
        // The form is posted to the page's address without its query string; redirects are not
        // followed, so the Location header carries the callback address.
        val callback = (URL(page.substringBefore("?")).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(form.toByteArray()) }
            getHeaderField("Location")
        }
        // The access token travels in the callback address's fragment.
        assertTrue(callback.startsWith(WebSocialLoginFragment.REDIRECT_URL + "#access_token="))
        val client = shadowOf(webView).webViewClient
        // The web view client must take over this address (return true), which is what completes
        // the sign-in.
        assertTrue(client.shouldOverrideUrlLoading(webView, callback))
        waitFor { menu.screen() !is MyAccountFragment }
        assertEquals("Sam", menu.accountManager.restoreAccount()!!.firstName)
        assertTrue(state.users.any { it.account.email == "sam@social.example" })
    }

    @Test
    fun socialLoginRefusedGoesBackToSignIn() {
        val menu = start(BLUEBERRY)
        openSignIn(menu)
        val providers = menu.shown<RecyclerView>(R.id.rv_login_types)
        waitFor { providers.findViewHolderForAdapterPosition(0) != null }
        providers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.socialLoginIv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { has(menu, R.id.social_login_web_view) }
        val webView = menu.shown<WebView>(R.id.social_login_web_view)
        // A token the provider never gave is refused; back on the sign-in form.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, WebSocialLoginFragment.REDIRECT_URL + "#access_token=forged")
        waitFor { has(menu, R.id.loginBtn) }
        assertEquals(str(R.string.ERROR_AN_INTERNAL_SERVER_ERROR), toast())
        // The refused token leaves no account stored.
        assertFalse(menu.accountManager.isAccountExist())
    }

    @Test
    fun logOut() {
        // Blueberry: from the drawer; Substance: from its profile's menu.
        listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
            val menu = start(appId)
            signIn(menu)
            val token = menu.accountManager.restoreAccessToken()!!
            if (appId == BLUEBERRY) {
                tapInDrawer(menu, R.id.logout_container)
            } else {
                openMyAccount(menu)
                waitFor { menu.screen() is BaseMyProfileFragment }
                shadowOf(menu).clickMenuItem(R.id.menu_item_logout)
            }
            waitFor { !menu.accountManager.isAccountExist() }
            assertNull(state.userOrNull(bearer(token)))
            // After logout the news feed is shown, matched by class name since its class differs
            // per template.
            waitFor { menu.screen()!!.javaClass.simpleName.contains("NewsFeed") }
        }
    }

    @Test
    fun editMyProfileOnSubstance() {
        val menu = editProfileOnSubstance()
        // Waits until the profile's data has been loaded into the form, so the typed last name is
        // not overwritten.
        waitFor { has(menu, R.id.first_name) && menu.shown<EditText>(R.id.first_name).text.toString() == "Ann" }
        type(menu, R.id.last_name, "Leeds")
        // The birthday comes from the bottom panel's lists.
        listOf(R.id.day to 14, R.id.month to 2, R.id.year to DateTime.now().year - 1985).forEach { (field, position) ->
            tap(menu, field)
            // Set from inside the wait's also, once the panel's list is found.
            lateinit var list: RecyclerView
            // The panel by its tag: another dialog (a prompt of the app's) may be the latest shown.
            waitFor { (menu.supportFragmentManager.findFragmentByTag(SubstanceProfileEditBirthPanel.TAG) as DialogFragment?)?.dialog
                ?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.recycler_birth_data)?.also { list = it } != null }
            list.scrollToPosition(position)
            waitFor { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            // Lets the panel close before the next field opens its own.
            settle(300)
        }
        // Position 14 shows 15, so the day list starts at 1.
        assertEquals("15", menu.shown<EditText>(R.id.day).text.toString())
        tap(menu, R.id.male_button)
        fillAddress(menu)
        tap(menu, R.id.save_account)
        waitFor { toast() == str(R.string.YOUR_SETTINGS_ARE_SAVED) }
        assertEquals("Leeds", ann.account.lastName)
        assertEquals(Gender.MALE, ann.account.gender)
        assertEquals(listOf(1985, 3, 15), DateTime(ann.account.birthday!!).run { listOf(year, monthOfYear, dayOfMonth) })
    }

    @Test
    fun changePassword() {
        // Substance: its own change-password screen, opened from the edit-profile screen.
        val menu = editProfileOnSubstance()
        waitFor { has(menu, R.id.change_password_label) }
        tap(menu, R.id.change_password_label)
        waitFor { has(menu, R.id.change_password_button) }
        type(menu, R.id.current_password, "secret9")
        type(menu, R.id.new_password, "best123")
        type(menu, R.id.confirm_new_password, "best123")
        tap(menu, R.id.change_password_button)
        waitFor { toast() == "The current password is wrong" }
        type(menu, R.id.current_password, "secret1")
        type(menu, R.id.new_password, "best123")
        // With the right current password, a mismatched confirmation is caught on the form with an
        // error on the new-password layout.
        type(menu, R.id.confirm_new_password, "best124")
        tap(menu, R.id.change_password_button)
        assertEquals(str(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), menu.shown<TextInputLayout>(R.id.new_password_layout).error)
        type(menu, R.id.confirm_new_password, "best123")
        tap(menu, R.id.change_password_button)
        waitFor { toast() == str(R.string.YOUR_PASSWORD_WAS_CHANGED) }
        assertEquals("best123", ann.password)
        // The change-password screen closes after a successful change.
        waitFor { !has(menu, R.id.change_password_button) }
    }

    @Test
    fun setNotificationsLanguageAndCurrency() {
        val menu = start(BLUEBERRY)
        signIn(menu)
        tapInDrawer(menu, R.id.settings_container)
        waitFor { has(menu, R.id.notification_check) }
        // The view with this id is a CheckBox, and it must start checked.
        val notifications = menu.shown<TextView>(R.id.notification_check) as android.widget.CheckBox
        assertTrue(notifications.isChecked)
        notifications.performClick()
        // Position 1 of the currency list is stored as currency id 2.
        menu.shown<Spinner>(R.id.currency_spinner).setSelection(1)
        // (A new language recreates the activity, which Robolectric's controller can't follow here.)
        tap(menu, R.id.save_account)
        waitFor { toast() == str(R.string.YOUR_SETTINGS_ARE_SAVED) }
        val saved = state.account.settings(com.ralvevex.app13478.util.getDeviceId(app), null, state.app(Configuration.APP_ID))
        assertFalse(saved.showNotifications)
        assertEquals(2, saved.currencyId)
        // The language is not changed here, so it stays English.
        assertEquals(AccountLanguage.ENGLISH, saved.language)
        assertEquals(saved, ann.account.accountSettings)
        assertEquals(saved, menu.accountManager.restoreAccount()!!.accountSettings)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp") // Substance's header and tabs leave the posts too little room on the default 470dp
    fun viewMyProfileWithItsTabs() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        signIn(menu)
        openMyAccount(menu)
        waitFor { menu.screen() is BaseMyProfileFragment && texts(menu.window.decorView).contains("Ann Lee") }
        val tabs = menu.shown<RecyclerView>(R.id.tab_recycler)
        // Posts, purchases, appointments and wishes.
        assertEquals(4, tabs.adapter!!.itemCount)
        // Each with how many the user has, once the strip is laid out.
        waitFor { tabs.childCount == 4 }
        // Each tab shows its title and a count taken from the seeded data of the signed-in user.
        assertEquals(listOf(listOf("Posts", "2"), listOf("Purchases", "1"), listOf("Appointments", "2"), listOf("Wish list", "1")),
            (0 until tabs.childCount).map { texts(tabs.getChildAt(it)) })
        // The first tab lists my posts.
        waitFor { texts(menu.window.decorView).contains("My birthday cake from here") }
        // Another user's post must not appear among my posts.
        assertFalse(texts(menu.window.decorView).contains("Best coffee in town!"))
    }

    @Test
    fun viewAnotherUsersProfile() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        val menu = start(appId)
        signIn(menu)
        val feed = menu.findViewById<RecyclerView>(R.id.feed_recycler_view)
        // Bob's post: his avatar opens his profile.
        waitFor { feed.adapter!!.itemCount > 0 }
        var position = 0
        // Looks at the cards one by one; cardAt scrolls to each card and waits until it is bound.
        while (!texts(cardAt(feed, position)).contains("Best coffee in town!")) {
            // Past the last card the next page is on its way.
            if (++position == feed.adapter!!.itemCount) waitFor { position < feed.adapter!!.itemCount }
        }
        cardAt(feed, position).findViewById<View>(R.id.user_logo).performClick()
        waitFor(what = { texts(menu.window.decorView).toString() }) {
            menu.screen() is BaseUserProfileFragment && texts(menu.window.decorView).contains("Bob Stone") && has(menu, R.id.send_message_button)
        }
    }

    @Test
    fun expiredTokenIsRenewedAndARefusedRenewalSignsOut() {
        val menu = start(BLUEBERRY)
        signIn(menu)
        val refresh = menu.accountManager.restoreRefreshToken()
        menu.accountManager.storeToken("expired", refresh)
        openMyAccount(menu)
        // The first read is refused; the token is renewed and "try again" reads the profile.
        waitFor { views(menu.window.decorView).any { it.id == com.google.android.material.R.id.snackbar_action } }
        // The renewal has already stored a new access token by the time the retry action is shown.
        assertTrue(menu.accountManager.restoreAccessToken() != "expired")
        views(menu.window.decorView).first { it.id == com.google.android.material.R.id.snackbar_action }.performClick()
        waitFor { texts(menu.window.decorView).contains("Ann Lee") }

        // A renewal the server refuses signs the user out and offers the sign-in screens.
        menu.accountManager.storeToken("expired", "refused")
        // Going back from the profile makes reopening it read the profile again with the expired
        // token.
        menu.onBackPressed()
        openMyAccount(menu)
        waitFor { menu.screen() is MyAccountFragment }
        // The refused renewal removed the stored account.
        assertFalse(menu.accountManager.isAccountExist())
    }

    @Test
    fun loginPopupSignsInOrUp() = listOf(BLUEBERRY, SUBSTANCE).forEach { appId ->
        // As on a fresh install: no account, and no popup shown, left from the template tried before.
        last?.let { LoggedUserSessionHelper.logOutUser(it.accountManager); it.loginPopupConfig.isDialogShown = false }
        state.serveAs(appId)
        val seed = state.apps.getValue(Configuration.APP_ID)
        // The seeded app is replaced with a copy whose config enables the login popup, keeping
        // every other field.
        state.apps[Configuration.APP_ID] = SeedApp(seed.id, seed.blocked, seed.menu, seed.appConfig.copy(isAuthPopupEnable = true), seed.appDetails)
        val menu = (startApp() as MenuActivity).also { last = it }
        // The app offers its popup to a guest some seconds after the start.
        val popup = { menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as BaseLoginDialogFragment? }
        // A longer wait than the others, because the popup appears only some seconds after the
        // start.
        waitFor(30000) { popup()?.dialog?.isShowing == true }
        // The dialog's own view tree is the root for tap and type, since its ids are not in the
        // activity's window.
        val dialog = popup()!!.dialog!!.window!!.decorView
        if (appId == BLUEBERRY) {
            tap(dialog, R.id.go_to_sign_in_btn)
            // A forgotten password: the reset button shows a refused try and takes a second one.
            tap(dialog, R.id.forgot_password_tv)
            type(dialog, R.id.forgot_email_edit, "nobody@example.com")
            tap(dialog, R.id.forgot_password_button)
            waitFor { toast() == "There is no account with this email" }
            // After the refused try the reset button's progress must be -1.
            assertEquals(-1, dialog.findViewById<CircularProgressButton>(R.id.forgot_password_button).progress)
            type(dialog, R.id.forgot_email_edit, "bob@example.com")
            tap(dialog, R.id.forgot_password_button)
            waitFor { toast() == str(R.string.WE_SEND_YOU_NEW_PASSWORD) }
            assertTrue(state.account.mailedPasswords.containsKey("bob@example.com"))
            // After a successful reset the popup returns to its sign-in form.
            waitFor { has(dialog, R.id.login_button) }
            type(dialog, R.id.email_edit, "ann@example.com")
            type(dialog, R.id.password_edit, "secret1")
            tap(dialog, R.id.login_button)
        } else {
            type(dialog, R.id.sign_up_email_edit, "pop@example.com")
            type(dialog, R.id.sign_up_password_edit, "poppass1")
            type(dialog, R.id.confirm_password_edit, "poppass1")
            tap(dialog, R.id.sign_up_button)
        }
        // The popup is dismissed once sign-in or sign-up succeeds.
        waitFor { popup() == null }
        // The account must belong to the template's flow: sign-in for Blueberry, sign-up for
        // Substance.
        val user = state.users.single { it.account.email == if (appId == BLUEBERRY) "ann@example.com" else "pop@example.com" }
        assertEquals(user.account.id, menu.accountManager.restoreAccount()!!.id)
        if (appId == SUBSTANCE) assertEquals("poppass1", user.password)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun editMyProfileOnBlueberry() {
        val menu = start(BLUEBERRY)
        signIn(menu)
        openMyAccount(menu)
        waitFor { menu.screen() is BaseMyProfileFragment && texts(menu.window.decorView).contains("Ann Lee") }
        tap(menu, R.id.edit_profile_button_label)
        waitFor { has(menu, R.id.first_name) && menu.shown<EditText>(R.id.first_name).text.toString() == "Ann" }
        type(menu, R.id.first_name, "Anna")
        // A new photo: from the device's gallery, through the crop screen.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        tap(menu, R.id.photo_holder)
        // The photo tap starts the picker for a result; its request is captured so the result can
        // be answered.
        val picker = shadowOf(menu).nextStartedActivityForResult
        // A seed image copied into the cache directory stands as the file the user picked.
        val photo = File(app.cacheDir, "me.png").apply { writeBytes(File(BackendStandIn.seedDir(), "media/images/cover.png").readBytes()) }
        shadowOf(menu).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { true }
        val cropRequest = shadowOf(menu).nextStartedActivityForResult
        // The crop screen is built from the exact intent the app started it with.
        val crop = Robolectric.buildActivity(ImageCropActivity::class.java, cropRequest.intent).setup().get()
        // Taps done on each check until the crop activity finishes.
        waitFor { crop.findViewById<View>(R.id.done).performClick(); crop.isFinishing }
        // The crop's result is handed back to the request that started it.
        shadowOf(menu).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).resultIntent)
        waitFor { true }
        // The password is changed with the same save.
        tap(menu, R.id.change_password_check)
        type(menu, R.id.current_password, "secret1")
        type(menu, R.id.new_password, "best123")
        type(menu, R.id.confirm_new_password, "best124")
        // Picks position 3 in each of the three birthday spinners.
        listOf(R.id.month_spinner, R.id.day_spinner, R.id.year_spinner).forEach { menu.shown<Spinner>(it).setSelection(3) }
        fillAddress(menu)
        // A confirmation that doesn't match stops the whole save.
        tap(menu, R.id.save_account)
        assertEquals(str(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), menu.shown<TextInputLayout>(R.id.new_password_layout).error)
        settle(300)
        assertEquals(listOf("Ann", "secret1"), listOf(ann.account.firstName, ann.password))
        type(menu, R.id.confirm_new_password, "best123")
        tap(menu, R.id.save_account)
        waitFor { toast() == str(R.string.YOUR_SETTINGS_ARE_SAVED) }
        assertEquals("Anna", ann.account.firstName)
        assertEquals("best123", ann.password)
        // The cropped photo was uploaded and stored under the account's new image name.
        assertTrue(state.media("images", ann.account.imageName!!)!!.isNotEmpty())
        // A successful save returns to the profile.
        waitFor { menu.screen() is BaseMyProfileFragment }
    }

    /**
     * The MenuActivity of the latest start, so the next start can sign out its account; JUnit
     * makes a new instance for each test, so this only carries between rounds of one test.
     */
    private var last: MenuActivity? = null

    /** Starts the app as [appId], as on a fresh install: no account left from a template tried before. */
    private fun start(appId: Int): MenuActivity {
        // The stored account outlives the activity, so without this sign-out the next template
        // would start signed in.
        last?.let { LoggedUserSessionHelper.logOutUser(it.accountManager) }
        state.serveAs(appId)
        return (startApp() as MenuActivity).also { last = it }
    }

    /** Taps the menu button of the screen's toolbar (the drawer's slides are ended at once). */
    private fun openDrawer(menu: MenuActivity) {
        // The first shown toolbar; the first ImageButton inside it is the menu button that is
        // tapped.
        val toolbar = views(menu.window.decorView).first { it is Toolbar && it.isShown }
        views(toolbar).first { it is ImageButton }.performClick()
        settle(300)
        // The drawer is opened without animation, so it is open at once.
        slider(menu)?.openDrawer(Gravity.START, false)
    }

    /**
     * Null when the layout has no DrawerLayout, and then the ?. calls that use it do nothing.
     */
    private fun slider(menu: MenuActivity) = views(menu.window.decorView).filterIsInstance<DrawerLayout>().firstOrNull()

    private fun tapInDrawer(menu: MenuActivity, id: Int) {
        openDrawer(menu)
        menu.findViewById<View>(id).performClick()
        // Closed without animation, so the drawer does not cover the next screen.
        slider(menu)?.closeDrawer(Gravity.START, false)
        settle(300)
    }

    /** Signed in on Substance, opens the edit-profile screen from My account. */
    private fun editProfileOnSubstance(): MenuActivity {
        val menu = start(SUBSTANCE)
        signIn(menu)
        openMyAccount(menu)
        waitFor { menu.screen() is BaseMyProfileFragment }
        shadowOf(menu).clickMenuItem(R.id.menu_item_edit)
        return menu
    }

    /** My account from the drawer (Substance: the drawer's profile header). */
    private fun openMyAccount(menu: MenuActivity) {
        // A layout with the drawer's profile header opens My account from it; otherwise the item
        // is found by its label in the navigation list.
        if (menu.findViewById<View>(R.id.user_profile) != null) {
            tapInDrawer(menu, R.id.user_profile)
        } else {
            openDrawer(menu)
            val list = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
            // Scrolls to the last item so the rows at the end of the list are bound before the
            // label is searched for.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            settle(300)
            // first fails the test if no shown row has the label "My account".
            val label = views(list).first { it is TextView && it.text == "My account" }
            // Climbs from the label to the ancestor that is a direct child of the list, which is
            // the row that takes the click.
            generateSequence(label) { it.parent as? View }.first { it.parent === list }.performClick()
            settle(300)
        }
    }

    private fun openSignIn(menu: MenuActivity) {
        openMyAccount(menu)
        waitFor { has(menu, R.id.goToSignInBtn) }
        tap(menu, R.id.goToSignInBtn)
        waitFor { has(menu, R.id.forgot_password_tv) }
    }

    private fun signInWith(menu: MenuActivity, email: String, password: String) {
        type(menu, R.id.email_edit, email)
        type(menu, R.id.password_edit, password)
        // The sign-in button's id differs between the templates' forms, so the shown one is
        // chosen.
        tap(menu, if (has(menu, R.id.loginBtn)) R.id.loginBtn else R.id.login_btn)
    }

    private fun fillAddress(menu: MenuActivity) {
        val countries = menu.shown<Spinner>(R.id.countries_spinner)
        // Starts at 1, so position 0 is never picked; first fails the test if no item reads
        // "Germany".
        countries.setSelection((1 until countries.count).first { countries.getItemAtPosition(it)?.toString() == "Germany" })
        type(menu, R.id.city_et, "Springfield")
        type(menu, R.id.address_et, "12 Baker Street")
        type(menu, R.id.zip_code_et, "12345")
    }

    private fun cardAt(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun bearer(token: String) = Request("GET", "", emptyMap(), mapOf("authorization" to "bearer  $token"), ByteArray(0))

    private fun str(id: Int) = app.getString(id)

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Depth-first list of the root and all its descendants, parents before children; a view that
     * is not a ViewGroup yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The shown view of that id (the login screens keep their hidden siblings, with the same ids). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> View.shown(id: Int): T = views(this).first { it.id == id && it.isShown } as T

    private fun <T : View> Activity.shown(id: Int): T = window.decorView.shown(id)

    /**
     * True only for a shown view with the id; hidden siblings with the same id do not count.
     */
    private fun has(root: View, id: Int) = views(root).any { it.id == id && it.isShown }

    private fun has(activity: Activity, id: Int) = has(activity.window.decorView, id)

    /**
     * Replaces the field's whole text, so typing again overwrites the previous try.
     */
    private fun type(root: View, id: Int, text: String) = root.shown<EditText>(id).setText(text)

    private fun type(activity: Activity, id: Int, text: String) = type(activity.window.decorView, id, text)

    private fun tap(root: View, id: Int) {
        // Clicks the shown view, then settles so the click's posted work has run.
        root.shown<View>(id).performClick()
        settle(300)
    }

    private fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    companion object {
        // Template ids passed to state.serveAs; the tests use them as the app being served.
        const val BLUEBERRY = 13478
        const val SUBSTANCE = 13479
        const val LOGIN_ONE = 13481
        const val LOGIN_TWO = 13482
    }
}
