/*
 * Switches a toolbar between a menu mode showing the drawer indicator and a back mode showing the
 * up arrow. Subclasses create the drawer toggle and add their own locking and click handling
 * around turnOn and turnOff.
 */
package com.ralvevex.app13478.activity.menu.actionbarcontroller

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13478.view.navigationdrawer.ActionBarDrawerToggle

open class BaseActionBarController (
    protected val activity: AppCompatActivity,
    protected val toolbar: Toolbar,
    protected val template: AbstractMenuTemplate
) {
    /**
     * Stays null in this class; subclasses assign it in their init. Both turn methods skip the
     * toggle steps while it is null.
     */
    protected var drawerToggle : ActionBarDrawerToggle? = null

    open fun turnOn() {
        drawerToggle?.let { drawerToggle ->
            drawerToggle.isDrawerIndicatorEnabled = true
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            drawerToggle.syncState()
        }

        val drawerIconPointy = template.drawerIconId()
        // 0 means the template has no custom drawer icon
        if (drawerIconPointy != 0) {
            toolbar.setNavigationIcon(drawerIconPointy)
        }
    }

    open fun turnOff() {
        drawerToggle?.let { drawerToggle ->
            drawerToggle.isDrawerIndicatorEnabled = false
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            drawerToggle.syncState()
        }
    }

    interface OnMenuClosedListener {
        fun onMenuClosed()
    }
}
