package com.ralvevex.app13478.view.navigationdrawer

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

/**
 * The toolbar's drawer toggle for the app's AnimationSpeedDrawerLayout: the hamburger (or back
 * arrow) in the toolbar that opens and closes the start drawer and follows its slide.
 */
open class ActionBarDrawerToggle(
        activity: Activity,
        drawerLayout: AnimationSpeedDrawerLayout,
        toolbar: Toolbar,
        @StringRes openDrawerContentDescRes: Int,
        @StringRes closeDrawerContentDescRes: Int
) : androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout, toolbar,
        openDrawerContentDescRes, closeDrawerContentDescRes)
