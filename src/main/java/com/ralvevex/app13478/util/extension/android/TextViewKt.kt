/*
 * TextView helpers: reading text without surrounding whitespace, turning it into links and setting
 * a colour from a resource.
 */
package com.ralvevex.app13478.util.extension.android

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * For example, "  abc " gives "abc".
 */
fun TextView.trimmedText(): String = text.toString().trim()

@JvmName("trimmedTextOf")
fun trimmedText(textView: TextView): String = textView.trimmedText()

/**
 * Turns web addresses, e-mail addresses and phone numbers in the current text into tappable
 * links.
 */
fun TextView.makeTextViewWithHyperlink() {
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
    // Without LinkMovementMethod the links are drawn but taps do nothing. Links cover only the
    // text present now, so call this after setting the text.
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTextColorRes(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
