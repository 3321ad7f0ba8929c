/*
 * Text checks used by the validators. Each one rejects empty input before matching the platform
 * email pattern, the platform phone pattern or the local password rule.
 */
package com.ralvevex.app13478.util.validation

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Pattern

/**
 * Accepts at least six characters, none of which is a line break.
 */
private val PASSWORD = Pattern.compile("^.{6,}$")

fun isValidEmail(target: String): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches()
}

fun isValidCellPhone(target: String?): Boolean {
    return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches()
}

fun isValidPassword(target: String) : Boolean {
    return !TextUtils.isEmpty(target) && PASSWORD.matcher(target).matches()
}
