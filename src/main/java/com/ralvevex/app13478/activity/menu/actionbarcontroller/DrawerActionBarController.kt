/*
 * Drives a DrawerLayout menu through a toggle that hides the keyboard and posts a
 * DrawerOpenedEvent on the EventBus when the drawer opens, and calls the given listener when it
 * closes. turnOn unlocks the drawer and clears the toolbar click override, so taps go back to the
 * toggle. turnOff locks the drawer closed and sends navigation taps to onClick, which pops the
 * fragment back stack.
 */
package com.ralvevex.app13478.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout

import org.greenrobot.eventbus.EventBus

class DrawerActionBarController(
        activity: AppCompatActivity,
        private val drawer: AnimationSpeedDrawerLayout,
        toolbar: Toolbar,
        template: AbstractMenuTemplate,
        onMenuClosedListener: OnMenuClosedListener): BaseActionBarController(activity, toolbar, template), View.OnClickListener {

    init {
        drawerToggle = object : ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                activity.hideKeyboard()

                EventBus.getDefault().post(DrawerOpenedEvent())
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                onMenuClosedListener.onMenuClosed()
            }
        }
        // The open and close overrides above only run once the toggle is added as a drawer
        // listener. syncState then aligns the indicator with the drawer's current state.
        drawerToggle?.let {drawerToggle ->
            drawer.addDrawerListener(drawerToggle)
            drawerToggle.syncState()
        }
    }

    override fun turnOn() {
        super.turnOn()
        drawerToggle?.let { it.setToolbarNavigationClickListener(null) }
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun turnOff() {
        super.turnOff()
        drawerToggle?.let{ it.setToolbarNavigationClickListener(this) }
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Only reached after turnOff installs this object as the toggle's toolbar navigation listener.
     */
    override fun onClick(v: View) {
        activity.supportFragmentManager.popBackStack()
    }
}
