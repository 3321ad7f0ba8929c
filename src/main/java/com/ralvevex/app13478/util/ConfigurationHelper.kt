/*
 * Runs performerTrue only when checkedValue is true.
 */
package com.ralvevex.app13478.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) {
        performerTrue()
    }
}
