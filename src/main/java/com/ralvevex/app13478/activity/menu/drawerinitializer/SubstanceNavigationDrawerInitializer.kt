/*
 * Builds the full-width navigation drawer for an activity that also acts as the MenuController. It
 * paints the brand gradient, scales the content view as the drawer slides, inflates the drawer
 * layout, fills its recycler with one DrawerItem per configured navigation entry, and wires the
 * profile, settings, hide and log-out controls. Each control gets its action from the controller's
 * navigationController or accountManager. The returned SubstanceNavigationDrawerState keeps the
 * adapter, profile view and log-out view so the profile can be refreshed later, and it is
 * refreshed once before being returned.
 */
package com.ralvevex.app13478.activity.menu.drawerinitializer

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app13478.util.dp2px
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.ralvevex.app13478.view.substance.SubstanceDrawerUserProfileView

import timber.log.Timber

object SubstanceNavigationDrawerInitializer {

    /**
     * The activity must implement MenuController, because the cast throws ClassCastException
     * otherwise, before any view is touched.
     */
    fun init(activity: Activity, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        val menuController = activity as MenuController
        return init(activity, menuController, drawer, drawerContainer, fragmentContainer)
    }

    private fun init(activity: Activity, menuController: MenuController, drawer: AnimationSpeedDrawerLayout, drawerContainer: LinearLayout, fragmentContainer: View): BaseNavigationDrawerState {
        Timber.d("init")
        val resources = drawerContainer.resources
        drawerContainer.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, menuController.brandGradient.colors())

        val params = drawerContainer.layoutParams as AnimationSpeedDrawerLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The panel spans the whole parent with a negative start margin of 64dp, converted to
        // pixels for the current density.
        params.marginStart = -dp2px(resources, 64f)
        drawerContainer.layoutParams = params

        // Content scales from scaleMax to scaleMin while the drawer slides open
        val scaleMax = 1.0f
        // scaleMin is larger than scaleMax, so the content grows as the drawer opens: at
        // slideOffset 0.5 the scale is 1.0 - (1.0 - 1.03) * 0.5 = 1.015, and fully open it reaches
        // 1.03.
        val scaleMin = 1.03f
        drawer.addDrawerListener(object : AnimationSpeedDrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val scale = scaleMax - ((scaleMax - scaleMin) * slideOffset)
                fragmentContainer.scaleX = scale
                fragmentContainer.scaleY = scale
                // This runs on every slide frame, so the soft keyboard is dismissed as soon as the
                // drawer starts moving.
                activity.hideKeyboard()
            }
        })
        drawer.resetAnimationDuration()

        val ctx = activity
        // With attachToRoot true, inflate returns drawerContainer itself rather than the inflated
        // child, so later lookups on toReturn search the whole container.
        val toReturn = LayoutInflater.from(ctx).inflate(R.layout.content_navigation_drawer_substance, drawerContainer, true)

        val userProfileView = toReturn.findViewById<SubstanceDrawerUserProfileView>(R.id.user_profile)
        // The profile view is shown and made clickable only when the menu config enables profiles;
        // otherwise it keeps the visibility set in the layout.
        if (menuController.menuConfigStorage.menuConfig.isProfileAvailable) {
            userProfileView.visibility = View.VISIBLE
            userProfileView.setMenuController(menuController)
            userProfileView.setOnClickListener {
                // The MY_ACCOUNT id is looked up at click time and must exist, because the !!
                // throws when the lookup returns null.
                menuController.navigationController.getDrawerRunnables(
                        type = NavigationItem.MenuType.MY_ACCOUNT,
                        itemId = menuController.menuConfigStorage.findNavigationItemId(NavigationItem.MenuType.MY_ACCOUNT)!!,
                        addToBackStack = true
                ).run()
            }
        }

        val logOutView = drawerContainer.findViewById<View>(R.id.log_out_button)
        logOutView.setOnClickListener {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
        }

        val navigationRecycler = toReturn.findViewById<RecyclerView>(R.id.navigation_recycler)
        navigationRecycler.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(ctx)
        navigationRecycler.layoutManager = layoutManager

        val items = ArrayList<DrawerItem>()
        val navigationItemsList = menuController.menuConfigStorage.navigationItems
        val menuTemplate = menuController.menuTemplate

        // This array is indexed by MenuType.ordinal below, so its order must match the declaration
        // order of the MenuType constants, and any type with an ordinal past 10 would throw
        // ArrayIndexOutOfBoundsException.
        val iconsArray = arrayOf(
                menuTemplate.drawerFeedIcon,
                menuTemplate.drawerShopIcon,
                menuTemplate.drawerMyProfileIcon,
                menuTemplate.drawerAboutIcon,
                menuTemplate.drawerGalleryIcon,
                menuTemplate.drawerChatIcon,
                menuTemplate.drawerMySettingsIcon,
                menuTemplate.drawerBookingIcon,
                menuTemplate.drawerEventIcon,
                menuTemplate.drawerTourIcon,
                menuTemplate.drawerAddonIcon)

        // When an app id is stored, a back-to-admin entry is added first. It has no type and uses
        // -1 for its id and unread count, and its runnable clears the controller cache before
        // finishing the activity.
        if (menuController.appIdStorage.isStored()) {
            items.add(DrawerItem(
                    iconId = menuTemplate.drawerBackToAdminIcon,
                    title = resources.getString(R.string.BACK_TO_ADMIN),
                    type = null,
                    menuItemId = -1,
                    unreadCount = -1,
                    runnable = Runnable { menuController.disposeCache(); activity.finish() }
            ))
        }

        // Each NavigationItem is destructured into type, title and id, and rows keep the
        // configured order.
        for ((type, title, itemId) in navigationItemsList) {
            // These two types are reached through the profile view and the settings button rather
            // than through list rows.
            if (type == NavigationItem.MenuType.MY_SETTINGS || type == NavigationItem.MenuType.MY_ACCOUNT) {
                continue
            }

            val iconResId = iconsArray[type.ordinal]
            // Every row receives the same global unread counter.
            val unreadCount =
                    menuController.unreadMessagesConfig.unreadCounter
            val runnables =
                    menuController.navigationController.getDrawerRunnables(type, itemId, true)
            items.add(DrawerItem(iconResId, title, type, itemId, unreadCount, runnables))
        }
        val adapter = DrawerAdapter(items, menuController)
        navigationRecycler.adapter = adapter

        val hideIcon = drawerContainer.findViewById<ImageView>(R.id.drawer_hide_icon)
        hideIcon.setOnClickListener({ drawer.closeDrawer(Gravity.START) })

        val settingsButton = activity.findViewById<FrameLayout>(R.id.settings_button)
        val settingsItemId = menuController.menuConfigStorage
                .findNavigationItemId(NavigationItem.MenuType.MY_SETTINGS)
        // With no MY_SETTINGS entry configured, the settings button is removed from the layout
        // instead of getting a listener.
        if (settingsItemId == null) {
            settingsButton.visibility = View.GONE
        } else {
            settingsButton.setOnClickListener {
                Timber.d("onSettingsClick")
                menuController.navigationController.getDrawerRunnables(
                        type = NavigationItem.MenuType.MY_SETTINGS,
                        itemId = settingsItemId,
                        addToBackStack = true
                ).run()
            }
        }

        val logoutButton = activity.findViewById<FrameLayout>(R.id.log_out_button)
        logoutButton.setOnClickListener {
            Timber.d("onLogoutClick")
            // The drawer closes first, then the session is logged out and the home page opened, in
            // that order.
            drawer.closeDrawer(Gravity.START)
            menuController.navigationController.goLogOut()
            menuController.navigationController.goHomePage()
        }

        val baseState = SubstanceNavigationDrawerState(
                adapter = adapter,
                userProfileView = userProfileView,
                logOutView = logOutView,
                menuController = menuController
        )
        // This sets the initial profile and log-out visibility from the stored account before the
        // state is handed back.
        baseState.refreshUserProfile()
        return baseState
    }
}
