/*
 * Drives a SlidingRootNav menu and uses the drawer toggle only for the toolbar indicator. A drag
 * listener hides the keyboard when a drag starts. When the drag ends, it posts a DrawerOpenedEvent
 * if the menu is open, or calls the listener if the menu is closed. turnOn unlocks the menu and
 * makes the navigation button open it. turnOff locks the menu and makes the button pop the
 * fragment back stack.
 */
package com.ralvevex.app13478.activity.menu.actionbarcontroller

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.view.navigationdrawer.ActionBarDrawerToggle
import com.ralvevex.app13478.view.navigationdrawer.AnimationSpeedDrawerLayout
import com.yarolegovich.slidingrootnav.SlidingRootNav
import com.yarolegovich.slidingrootnav.callback.DragStateListener

import org.greenrobot.eventbus.EventBus

class SlidingActionBarController(activity: AppCompatActivity,
                                 drawer: AnimationSpeedDrawerLayout,
                                 private val mSlidingRoot: SlidingRootNav,
                                 toolbar: Toolbar,
                                 template: AbstractMenuTemplate,
                                 onMenuClosedListener: OnMenuClosedListener) : BaseActionBarController(activity, toolbar, template) {

    init {
        // The toggle is not added as a drawer listener here, so the menu events come only from the
        // drag listener below.
        drawerToggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.OPEN_NAVIGATION_DRAWER, R.string.CLOSE_NAVIGATION_DRAWER)
        drawerToggle?.syncState()
        mSlidingRoot.layout.addDragStateListener(object : DragStateListener {
            override fun onDragStart() {
                activity.hideKeyboard()
            }

            // The two checks are independent. A drag that ends in neither the opened nor the
            // closed state triggers nothing.
            override fun onDragEnd(b: Boolean) {
                if (mSlidingRoot.isMenuOpened) {
                    EventBus.getDefault().post(DrawerOpenedEvent())
                }
                if (mSlidingRoot.isMenuClosed) {
                    onMenuClosedListener.onMenuClosed()
                }
            }
        })
    }

    override fun turnOn() {
        super.turnOn()
        mSlidingRoot.isMenuLocked = false
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap while the menu is already open does nothing, because this button only
                // opens the menu.
                if (mSlidingRoot.isMenuClosed) {
                    mSlidingRoot.openMenu()
                }
            }
        })
    }

    override fun turnOff() {
        super.turnOff()
        mSlidingRoot.isMenuLocked = true
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity.supportFragmentManager.popBackStack()
            }
        })
    }
}
