/*
 * Styles the screen's toolbar for each design theme, then makes it the action bar. Every style
 * function first colours its views from the MenuController's brand colour or gradient, and calls
 * initActionBar last. initActionBar sets the support action bar before handing the toolbar to the
 * menu controller. The @JvmName extension twins let Kotlin call these on a MenuController, while
 * Java calls the plain forms.
 */
package com.ralvevex.app13478.util

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

/**
 * Makes the toolbar the activity's action bar and hands it to the menu, which puts the drawer or
 * back button on it. A screen without a toolbar (null) is left alone, here and below.
 */
fun initActionBar(menuController: MenuController, toolbar: Toolbar?) {
    toolbar ?: return
    // The toolbar becomes the support action bar before menuController.initActionBar runs, so the
    // menu works on a bar that is already in place.
    menuController.activity.setSupportActionBar(toolbar)
    menuController.initActionBar(toolbar)
}

/**
 * Essential (Blueberry) style: toolbar and status bar strip in the brand colour, white title.
 */
fun initEssentialStyleToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar?, statusBar: View?) {
    // Returning here also leaves the status bar strip uncoloured when there is no toolbar.
    toolbar ?: return
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(brandColor)
    toolbar.setTitleTextColor(Color.WHITE)
    statusBar?.setBackgroundColor(brandColor)
    initActionBar(menuController, toolbar)
}

@JvmName("initEssentialStyleToolbarAndStatusBarOf")
fun MenuController.initEssentialStyleToolbarAndStatusBar(toolbar: Toolbar?, statusBar: View?) =
        initEssentialStyleToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Violet Dreams style: a white toolbar with the title in the brand colour under a brand-coloured
 * status bar strip.
 */
fun initVioletToolbarAndStatusBar(menuController: MenuController, toolbar: Toolbar?, statusBar: View?) {
    toolbar ?: return
    val brandColor = menuController.brandColor
    toolbar.setBackgroundColor(Color.WHITE)
    toolbar.setTitleTextColor(brandColor)
    statusBar?.setBackgroundColor(brandColor)
    initActionBar(menuController, toolbar)
}

@JvmName("initVioletToolbarAndStatusBarOf")
fun MenuController.initVioletToolbarAndStatusBar(toolbar: Toolbar?, statusBar: View?) =
        initVioletToolbarAndStatusBar(this, toolbar, statusBar)

/**
 * Substance style: the collapsing header behind the toolbar takes the brand gradient.
 */
fun initSubstanceToolbar(menuController: MenuController, substanceToolbar: SubstanceToolbarLayout?, toolbar: Toolbar?) {
    // With no gradient, the header is left as it is; the toolbar is registered either way.
    menuController.brandGradient?.let { substanceToolbar?.setBackgroundGradient(it) }
    initActionBar(menuController, toolbar)
}

@JvmName("initSubstanceToolbarOf")
fun MenuController.initSubstanceToolbar(substanceToolbar: SubstanceToolbarLayout?, toolbar: Toolbar?) =
        initSubstanceToolbar(this, substanceToolbar, toolbar)

/**
 * A collapsing header that settles into a brand-coloured toolbar.
 */
fun initCollapsingToolbar(menuController: MenuController, collapsingToolbarLayout: CollapsingToolbarLayout?, toolbar: Toolbar?) {
    // There is no early return here: a missing collapsing layout still lets the toolbar be set up,
    // and initActionBar drops a null toolbar.
    val brandColor = menuController.brandColor
    // The content scrim covers the header once it collapses, and the status bar scrim shows behind
    // the status bar at that point.
    collapsingToolbarLayout?.setContentScrimColor(brandColor)
    collapsingToolbarLayout?.setStatusBarScrimColor(brandColor)
    initActionBar(menuController, toolbar)
}
