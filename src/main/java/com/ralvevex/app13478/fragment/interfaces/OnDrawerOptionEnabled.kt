/*
 * Lets a screen report whether the navigation drawer is enabled.
 */
package com.ralvevex.app13478.fragment.interfaces

interface OnDrawerOptionEnabled {

    fun isDrawerEnabled(): Boolean
}
