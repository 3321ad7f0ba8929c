/*
 * Sets up the sliding navigation menu of an activity that also serves as its MenuController, and
 * returns a drawer state that holds the resulting adapter and logout view. The menu template
 * supplies the item decorations and icons. The menu config storage decides which entries appear,
 * and the navigation controller supplies what each entry runs when tapped. The standard
 * DrawerLayout is locked closed at the start edge, and closing goes through the SlidingRootNav
 * from the hide icon and from logout. The state's profile refresh runs once before returning, so
 * the logout visibility already matches the account state.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.model.settings.NavigationItem.MenuType
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav

import timber.log.Timber

object BlueberryNavigationDrawerInitializer {

    /**
     * Throws ClassCastException if the activity does not implement MenuController. The same object
     * is passed twice, once as the view host and once as the controller.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        return BlueberryNavigationDrawerInitializer.initNavigationDrawer(activity, activity as MenuController, drawer, slidingRoot)
    }

    private fun initNavigationDrawer(activity: Activity, controller: MenuController, drawer: AnimationSpeedDrawerLayout,
                                     slidingRoot: SlidingRootNav): BaseNavigationDrawerState {
        Timber.d("initNavigationDrawer")
        val menuTemplate = controller.menuTemplate
        // Locking the start edge closed keeps swipes there from opening the DrawerLayout.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
        drawer.resetAnimationDuration()
        val navigationRecycler = activity.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        navigationRecycler.setLayoutManager(layoutManager)
        val scrollPosition = BlueberryNavigationDrawerInitializer.getScrollBarPosition(activity)
        navigationRecycler.setVerticalScrollbarPosition(scrollPosition)
        val decorationsList = menuTemplate.getItemDecorations(activity)
        for (decoration in decorationsList) {
            navigationRecycler.addItemDecoration(decoration)
        }
        // Indexed by MenuType ordinal
        val iconResources = arrayOf(menuTemplate.drawerFeedIcon, menuTemplate.drawerShopIcon, menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon, menuTemplate.drawerGalleryIcon, menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon, menuTemplate.drawerBookingIcon, menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon, menuTemplate.drawerAddonIcon)
        val drawerItems = ArrayList<DrawerItem>()
        // The back-to-admin entry is added only when an app id is stored, and because it is added
        // first it heads the list. Tapping it disposes the controller's cache before finishing the
        // activity. It is built with a null type and -1 for both ids.
        if (controller.appIdStorage.isStored()) {
            val drawerBackToAdminItem = DrawerItem(menuTemplate.drawerBackToAdminIcon, activity.getString(R.string.BACK_TO_ADMIN),
                    null, -1, -1) {
                controller.disposeCache()
                activity.finish()
            }
            drawerItems.add(drawerBackToAdminItem)
        }
        for (item in controller.menuConfigStorage.navigationItems) {
            val type = item.type
            // Settings entries are left out of the list because the separate settings container
            // below handles them.
            if (MenuType.MY_SETTINGS != type) {
                // iconResources has eleven entries, so a MenuType whose ordinal is 11 or more
                // would throw here. Reordering the enum also changes which icon each entry gets.
                val drawerItem = DrawerItem(iconResources[type.ordinal], item.name, type, item.itemId,
                        controller.unreadMessagesConfig.unreadCounter,
                        controller.navigationController.getDrawerRunnables(type, item.itemId, true))
                drawerItems.add(drawerItem)
            }
        }
        val drawerAdapter = DrawerAdapter(drawerItems, controller)
        navigationRecycler.adapter = drawerAdapter
        val drawerHide = activity.findViewById<ImageView>(R.id.drawer_hide_icon)
        drawerHide.setOnClickListener { slidingRoot.closeMenu() }
        val settingsContainer = activity.findViewById<LinearLayout>(R.id.settings_container)
        val settingsId = controller.menuConfigStorage.findNavigationItemId(MenuType.MY_SETTINGS)
        // With no settings item configured, the container is hidden instead of being shown without
        // a click action.
        if (settingsId == null) {
            settingsContainer.visibility = View.GONE
        } else {
            settingsContainer.setOnClickListener {
                Timber.d("onSettingsClick")
                controller.navigationController.getDrawerRunnables(MenuType.MY_SETTINGS, settingsId, true).run()
            }
        }
        val logOutContainer = activity.findViewById<LinearLayout>(R.id.logout_container)
        // The menu is closed first, then the user is logged out, and only then is the home page
        // opened.
        logOutContainer.setOnClickListener {
            Timber.d("onLogoutClick")
            slidingRoot.closeMenu()
            controller.navigationController.goLogOut()
            controller.navigationController.goHomePage()
        }
        val drawerState = BlueberryNavigationDrawerState(drawerAdapter, logOutContainer, controller)
        drawerState.refreshUserProfile()
        return drawerState
    }

    private fun getScrollBarPosition(activity: Activity): Int {
        val resources = activity.resources
        val configuration = resources.configuration
        // An RTL layout direction places the scrollbar on the right. Any other direction,
        // including LTR, places it on the left.
        return if (configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) View.SCROLLBAR_POSITION_RIGHT else View.SCROLLBAR_POSITION_LEFT
    }
}
