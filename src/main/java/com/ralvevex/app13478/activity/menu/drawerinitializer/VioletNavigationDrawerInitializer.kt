/*
 * Builds the violet navigation drawer inside the given container. It inflates the layout, wires
 * the hide, logout and settings buttons, fills the recycler with rows from the menu configuration,
 * and tints two backgrounds with the brand color. Drawer slide and open events pass their offset
 * and bend direction to an AnimationController, which shares the recycler's layout manager and the
 * two buttons. All setup runs in the constructor, so the activity must already be a MenuController
 * whose template is violet.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity.START
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.template.violet.VioletMenuTemplate
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13478.util.dp2px
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.inflateAndAttach
import com.ralvevex.app13478.util.extension.android.isRtl
import com.ralvevex.app13478.view.animation.BendDirection
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout.LayoutParams

import timber.log.Timber

class VioletNavigationDrawerInitializer(private val activity: Activity,
                                        private val drawer: AnimationSpeedDrawerLayout,
                                        private val drawerContainer: LinearLayout) {

    private val menuController: MenuController
    private val template: VioletMenuTemplate

    private val hideDrawerBtn: ImageView
    private val logoutBtn: View
    private val settingsBtn: TextView

    /**
     * Created up front because the same manager goes both to AnimationController and to the
     * recycler in setupDrawerItems.
     */
    private val linearLayoutManager = LinearLayoutManager(activity)
    private val animationController: AnimationController

    init {
        // Inflation comes first because every findViewById below searches the inflated layout.
        drawerContainer.inflateAndAttach(R.layout.content_navigation_drawer_violet)

        // Either cast throws if the activity is not a MenuController or its template is not a
        // VioletMenuTemplate.
        menuController = activity as MenuController
        template = menuController.menuTemplate as VioletMenuTemplate
        hideDrawerBtn = drawerContainer.findViewById(R.id.drawer_hide_icon)
        logoutBtn = drawerContainer.findViewById(R.id.log_out_button)
        settingsBtn = drawerContainer.findViewById(R.id.settingsButton)
        val buttons = listOf(logoutBtn, settingsBtn)
        // Built before the setup calls so it is ready when the listener from
        // setupFragmentContainerParallax fires. The last argument is the decor view's
        // right-to-left state.
        animationController = AnimationController(
                linearLayoutManager,
                buttons,
                drawerContainer.findViewById(R.id.waveBackground),
                activity.window.decorView.isRtl()
        )
        setupDrawerView()
        setupFragmentContainerParallax()
        setupDrawerItems()
        setupSpecialButtons()
        setupCommonButton(settingsBtn, NavigationItem.MenuType.MY_SETTINGS)
        drawerContainer.findViewById<View>(R.id.drawerAccountBackground).setBackgroundColor(menuController.brandColor)
        drawerContainer.findViewById<View>(R.id.waveBackground).setBackgroundColor(menuController.brandColor)
    }

    /**
     * Only the first navigation item of the given type is used. With no such item, the button is
     * hidden instead of left without a click action.
     */
    private fun setupCommonButton(button: TextView, menuType: NavigationItem.MenuType) {
        val mainItem = menuController.menuConfigStorage.navigationItems.firstOrNull { it.type == menuType }
        if (mainItem != null) {
            button.setOnClickListener {
                menuController.navigationController.getDrawerRunnables(mainItem.type, mainItem.itemId, true).run()
            }
        } else {
            button.gone()
        }
    }

    /**
     * The adapter is passed as null. refreshUserProfile runs at once so the logout button's
     * visibility matches whether an account is stored.
     */
    fun prepareState(): VioletNavigationDrawerState {
        return VioletNavigationDrawerState(null,
                drawerContainer.findViewById(R.id.log_out_button),
                menuController).apply { refreshUserProfile() }
    }

    private fun setupSpecialButtons() {
        hideDrawerBtn.setOnClickListener { drawer.closeDrawer(START) }
        // Closes the drawer, logs out, then goes to the home page, in that order.
        logoutBtn.setOnClickListener {
            drawer.closeDrawer(START)
            val navController = menuController.navigationController
            navController.goLogOut()
            navController.goHomePage()
        }
    }

    private fun setupDrawerItems() {
        val allNavigationItems = menuController.menuConfigStorage.navigationItems
        // Settings never gets a list row, for admins or not, because settingsBtn already reaches
        // it.
        val skipInAdminList = setOf(NavigationItem.MenuType.MY_SETTINGS)

        val items = mutableListOf<DrawerItem>()
        // When appIdStorage holds a value, a back-to-admin row goes at the top, before all user
        // rows.
        val isAdmin = menuController.appIdStorage.isStored()
        if (isAdmin) {
            items.add(DrawerItem(
                    iconId = template.drawerBackToAdminIcon,
                    title = drawerContainer.resources.getString(R.string.BACK_TO_ADMIN),
                    type = null,
                    menuItemId = -1,
                    unreadCount = -1,
                    runnable = Runnable {
                        // Clears the controller's cache first, then closes this activity.
                        menuController.disposeCache()
                        activity.finish()
                    })
            )
        }
        val userItems = allNavigationItems
                .filter { !skipInAdminList.contains(it.type) }
                .map {
                    // Every row gets the same unread counter from unreadMessagesConfig, whatever
                    // its type.
                    DrawerItem(
                            iconId = getDrawerIcon(it.type),
                            title = it.name,
                            type = it.type,
                            menuItemId = it.itemId,
                            unreadCount = menuController.unreadMessagesConfig.unreadCounter,
                            runnable = menuController.navigationController.getDrawerRunnables(it.type, it.itemId, true))
                }

        items.addAll(userItems)
        drawerContainer.findViewById<RecyclerView>(R.id.navigation_recycler).apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            adapter = DrawerAdapter(items, menuController)
        }
    }


    private fun setupFragmentContainerParallax() {
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Sets the offset to exactly 1 once fully open, whatever value the last slide
                // callback gave.
                animationController.drawerOffset = 1f
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // While the drawer still counts as open, the slide is a closing one and bends
                // toward START. While opening, it bends toward END.
                animationController.bendDirection = if (drawer.isDrawerOpen(START)) {
                    BendDirection.START
                } else {
                    BendDirection.END
                }
                animationController.drawerOffset = slideOffset
                Timber.d("current offset- $slideOffset")
                // Runs on every slide step, so the keyboard is hidden as soon as the drawer moves.
                activity.hideKeyboard()
            }
        })
    }

    private fun setupDrawerView() {
        (drawerContainer.layoutParams as LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            marginStart = -dp2px(drawerContainer.resources, 64f)
            // Assigning the params back is what applies the changed width and margin.
            drawerContainer.layoutParams = this
        }
        drawer.setAnimationDuration(400)
    }

    private fun getDrawerIcon(type: NavigationItem.MenuType): Int {
        // As an expression, this when must cover every MenuType, so a new type needs a branch
        // here.
        return when (type) {
            NavigationItem.MenuType.FEED -> template.drawerFeedIcon
            NavigationItem.MenuType.SHOP -> template.drawerShopIcon
            NavigationItem.MenuType.MY_ACCOUNT -> template.drawerMyProfileIcon
            NavigationItem.MenuType.ABOUT -> template.drawerAboutIcon
            NavigationItem.MenuType.GALLERY -> template.drawerGalleryIcon
            NavigationItem.MenuType.CHAT -> template.drawerChatIcon
            NavigationItem.MenuType.MY_SETTINGS -> template.drawerMySettingsIcon
            NavigationItem.MenuType.BOOKING -> template.drawerBookingIcon
            NavigationItem.MenuType.EVENTS -> template.drawerEventIcon
            NavigationItem.MenuType.TOURS -> template.drawerAddonIcon
            NavigationItem.MenuType.ADDONS -> template.drawerAddonIcon
        }
    }
}
