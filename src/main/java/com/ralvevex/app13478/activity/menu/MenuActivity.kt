/*
 * Hosts the app's main navigation shell. On creation it builds the presenter, which may switch the
 * app locale and restores the cart, then sets the window's layout direction and sends the user to
 * the splash screen when app configuration is invalid. Otherwise it builds a drawer or
 * sliding-menu setup for the configured menu type, which yields a NavigationControllerImpl and a
 * drawer state that the later lifecycle callbacks and event handlers delegate to. EventBus
 * registration spans onStart to onStop, so the handlers that update the menu, profile header or
 * chat state, or leave the activity, run only while it is started.
 */
package com.ralvevex.app13478.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.LayoutDirection
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.BlockScreenActivity
import com.ralvevex.app13478.activity.base.BasePresenterActivity
import com.ralvevex.app13478.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13478.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13478.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13478.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13478.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13478.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13478.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13478.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13478.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13478.activity.splash.SplashActivity
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13478.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13478.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13478.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13478.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13478.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13478.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.settings.menu.MenuType
import com.ralvevex.app13478.push.PushServiceStarter
import com.ralvevex.app13478.service.ChatService
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13478.util.language.changing.LocaleChanger
import com.ralvevex.app13478.util.permission.PermissionHelper
import com.ralvevex.app13478.util.popup.PopupService
import com.ralvevex.app13478.view.dialog.ShareDialogHelper
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned in initPresenter before any other step, so it exists even when onCreate returns
     * early and onDestroy later calls into it.
     */
    private lateinit var menuPresenter: MenuPresenter
    /**
     * Assigned only by initEssentialMenu, initSubstanceMenu or initVioletMenu; every later use of
     * it depends on initDrawer having run.
     */
    override lateinit var navigationController: NavigationControllerImpl
        private set

    /**
     * Returned by the drawer initializer; event handlers use it to refresh the profile header and
     * the chat unread counter.
     */
    private lateinit var drawerState: BaseNavigationDrawerState

    /**
     * Holds the helper of the pending permission request from requestPermission until the next
     * onRequestPermissionsResult, which clears it; a second request before a result replaces the
     * first helper.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Created on first use, for example by checkAnyTrigger on first launch.
     */
    override val popupService: PopupService by lazy { PopupService(this, this) }

    /**
     * Follows the resource configuration: an RTL layout direction gives RIGHT so the sliding menu
     * opens from the right edge, and anything else gives LEFT.
     */
    private val menuSlidingGravity: SlideGravity
        get() = if (getResources().getConfiguration().getLayoutDirection() == LayoutDirection.RTL) {
            SlideGravity.RIGHT
        } else {
            SlideGravity.LEFT
        }

    override val presenter: BasePresenter
        get() = menuPresenter

    override val activity: AppCompatActivity
        get() = this

    /**
     * Order matters: the presenter comes first because the essential menu reads canChangeAppLocale
     * from it, and the drawer must exist before the navigation controller is used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")

        setContentView(R.layout.activity_menu)
        initPresenter()

        initViewDirection()
        // On an invalid config the activity finishes before the drawer and navigationController
        // are set up, so nothing after this line runs.
        if (handleInvalidAppConfig()) {
            return
        }

        setInputHiddenAdjustPan(this)
        initDrawer()

        // Only on first creation is the default screen opened; on recreation none of this repeats.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val navigationItems = menuConfigStorage.navigationItems
            // Opens the first configured navigation item, so navigationItems must not be empty;
            // the returned runnable is run at once.
            navigationController
                .getDrawerRunnables(navigationItems[0].type, navigationItems[0].itemId, false)
                .run()
            // Runs after the default item is opened, so a launch from a notification is handled on
            // top of it.
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        initTask()

        onRegisterDeviceToken()
    }

    /**
     * Returns true when it has redirected to the splash screen and finished this activity.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    /**
     * Sets the locale from the presenter's language code only when the presenter allows locale
     * changes, and restores the cart that onSaveInstanceState stores.
     */
    private fun initPresenter() {
        val presenter = MenuPresenter(this)
        if (presenter.canChangeAppLocale) {
            LocaleChanger.getInstance().setLocale(this, Locale(presenter.languageCode))
        }
        presenter.restoreCart()
        menuPresenter = presenter
    }

    // Arabic and Hebrew locales are laid out right-to-left
    private fun initViewDirection() {
        // Below API 26 the direction is left untouched. From API 26 on, every language other than
        // these two gets LTR explicitly; for example "fa" gives LTR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val language = Locale.getDefault().language
            // Java's Locale reports Hebrew with the legacy code "iw".
            val isRTL = language.equals("ar", ignoreCase = true) || language.equals(
                "iw",
                ignoreCase = true
            )
            val layoutDirection =
                if (isRTL) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            window.decorView.layoutDirection = layoutDirection
        }
    }

    /**
     * Any other menu type leaves navigationController and drawerState unset.
     */
    private fun initDrawer() {
        when (menuConfigStorage.menuConfig.menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            else -> {
            }
        }
    }

    /**
     * Injects the blueberry menu layout through SlidingRootNav, and content does not take clicks
     * while the menu is open. The gravity is set only when the locale can change; otherwise the
     * library default applies. The same nav object is shared by the action-bar controller, the
     * side menu and the drawer initializer.
     */
    private fun initEssentialMenu() {
        val slidingRootBuilder = SlidingRootNavBuilder(this)
            .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
            .withContentClickableWhenMenuOpened(false)
        if (menuPresenter.canChangeAppLocale) {
            slidingRootBuilder.withGravity(menuSlidingGravity)
        }
        val nav = slidingRootBuilder.inject()
        // The lambda builds an action-bar controller from a toolbar and a listener, which lets the
        // controller be created whenever a toolbar is supplied.
        navigationController = NavigationControllerImpl.create(
            this,
            { toolbar, listener ->
                SlidingActionBarController(
                    activity,
                    findViewById(R.id.drawerLayout),
                    nav,
                    toolbar,
                    menuTemplate,
                    listener
                )
            },
            SlidingSideMenu(nav)
        )
        drawerState = BlueberryNavigationDrawerInitializer.init(
            this,
            findViewById(R.id.drawerLayout),
            nav
        )
    }

    /**
     * Substance and Violet both use the standard drawer for the action bar and side menu over
     * drawerLayout; they differ only in the state initializer.
     */
    private fun initSubstanceMenu() {
        navigationController = NavigationControllerImpl.create(
            this,
            { toolbar, listener ->
                DrawerActionBarController(
                    activity,
                    findViewById(R.id.drawerLayout),
                    toolbar,
                    menuTemplate,
                    listener
                )
            },
            DrawerSideMenu(findViewById(R.id.drawerLayout))
        )
        drawerState = SubstanceNavigationDrawerInitializer.init(
            this,
            findViewById(R.id.drawerLayout),
            findViewById(R.id.drawerContainer),
            findViewById(R.id.fragmentContainer)
        )
    }

    private fun initVioletMenu() {
        navigationController = NavigationControllerImpl.create(
            this,
            { toolbar, listener ->
                DrawerActionBarController(
                    activity,
                    findViewById(R.id.drawerLayout),
                    toolbar,
                    menuTemplate,
                    listener
                )
            },
            DrawerSideMenu(findViewById(R.id.drawerLayout))
        )
        // Unlike the other two initializers, this one is constructed as an instance and its state
        // comes from prepareState.
        drawerState = VioletNavigationDrawerInitializer(
            this, findViewById(R.id.drawerLayout),
            findViewById(R.id.drawerContainer)
        )
            .prepareState()
    }

    /**
     * Forwards to navigationController, so it must be called after initDrawer.
     */
    override fun initActionBar(toolbar: Toolbar) {
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        // Null label and icon keep the defaults; only the brand color is applied to the task's
        // entry in recents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
        }
    }

    /**
     * Notification intents that arrive while the activity already exists are handled here, in the
     * same way as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationController.handleNotificationIntent(intent)
    }

    /**
     * Called at the end of onCreate; onStart also retries the chat connection on each start.
     */
    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    /**
     * Reverses onRegisterDeviceToken, asking the presenter to unregister the token and
     * disconnecting chat.
     */
    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    /**
     * Pairs with restoreCart in initPresenter, so the cart survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        menuPresenter.storeCart()
    }

    override fun onStart() {
        // Registration is paired with the unregister in onStop, so the event handlers below only
        // run while the activity is started; it comes first, as the fragments start in super.onStart
        // (a chat room opened from a notification posts its ChatOpenedEvent then).
        EventBus.getDefault().register(this)
        super.onStart()
        Timber.d("onStart")
        ChatService.tryConnect(this)
    }

    /**
     * Runs on every resume, so the login dialog, the share dialog and the menu state are rechecked
     * each time the activity comes back.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        LoginPopupHelper.showLoginDialogIfNecessary(
            accountManager,
            loginPopupConfig, this, this
        )
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account exists; otherwise the event is ignored.
        if (!accountManager.isAccountExist()) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("UnusedParameters")
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [$event])")
        // Copies the stored unread count onto the chat menu item.
        val unreadCounter = unreadMessagesConfig.unreadCounter
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [$event])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [$event])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("UnusedParameters")
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes this activity before starting the block screen, so back navigation from the
        // block screen does not return here.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [$event])")
        // The header refreshes in every case; in a private app, logout also sends the user to the
        // private login screen and closes this activity.
        drawerState.refreshUserProfile()
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [$event])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shown only when the app has not been shared and the share session has expired; while
        // both hold, each resume shows it again.
        if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
            val shareConfig = appConfigStorage.appSettings.shareConfig
            ShareDialogHelper(this, marketingPopupConfig, brandColor, shareConfig.app).show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard so it does not remain open once the activity loses focus.
        hideKeyboard(this)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        // Pairs with the register in onStart; events posted while the activity is stopped are not
        // delivered here.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // The presenter exists here even after the early return in onCreate, because initPresenter
        // runs first.
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The navigation controller gets the first chance to handle back; the default behavior
        // runs only when it returns false.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any result goes to the held helper, whatever its request code, and the helper is then
        // dropped; a result with no held helper is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        // Stores the helper before requesting, so the result callback can reach it.
        this.permissionHelper = permissionHelper
        permissionHelper.attemptRequestPermissions(this)
    }

    companion object {
        fun start(context: Context) {
            // Starts the activity with a plain intent, adding no flags or extras.
            val intent = Intent(context, MenuActivity::class.java)
            context.startActivity(intent)
        }

        fun createNotificationExtras(type: Int, data: String?, pushId: String?): Bundle {
            // Delegates to NavigationControllerImpl, which reads these extras back in
            // handleNotificationIntent.
            return NavigationControllerImpl.createNotificationExtras(type, data, pushId)
        }
    }
}
