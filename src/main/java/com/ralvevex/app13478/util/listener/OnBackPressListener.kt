/*
 * Lets a screen claim the back press before its host handles it.
 */
package com.ralvevex.app13478.util.listener

/**
 * A screen that handles the back button itself; true means it did, so nothing else happens.
 */
interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
