/*
 * Marks form fields as required with an asterisk: TextInputLayout hints get it as plain text, and
 * TextView labels get it as a coloured span. Both paths first check for a trailing asterisk, so
 * running the setup twice does not add a second one. The vararg entry points skip null views.
 */
package com.ralvevex.app13478.util

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import com.google.android.material.textfield.TextInputLayout

private const val MANDATORY_MARK = "*"

/**
 * Marks the field's hint with a trailing asterisk, once: marking it twice changes nothing.
 */
fun TextInputLayout.showInputsLayoutAsMandatory() {
    // A field with no hint is left unmarked.
    val current = hint?.toString() ?: return
    if (!current.endsWith(MANDATORY_MARK)) {
        // A space separates the hint from the mark: "Name" becomes "Name *".
        hint = "$current $MANDATORY_MARK"
    }
}

/**
 * Null layouts (fields a template does not have) are skipped.
 */
fun showInputsLayoutAsMandatory(vararg layouts: TextInputLayout?) {
    layouts.forEach { it?.showInputsLayoutAsMandatory() }
}

private fun TextView.appendMandatoryMark(@ColorInt color: Int) {
    // A label that already ends in "*" keeps the colour it has.
    if (text.endsWith(MANDATORY_MARK)) return
    // Building from the current text keeps any spans the label already has.
    val marked = SpannableStringBuilder(text).append(" ")
    val start = marked.length
    marked.append(MANDATORY_MARK)
    // Only the asterisk gets the colour; the rest of the label keeps its own.
    marked.setSpan(ForegroundColorSpan(color), start, marked.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = marked
}

/**
 * Adds a red asterisk after each label.
 */
fun showTextViewsAsMandatoryRed(vararg labels: TextView?) {
    labels.forEach { it?.appendMandatoryMark(Color.RED) }
}

/**
 * Adds a black asterisk after each label.
 */
fun showTextViewsAsMandatoryBlack(vararg labels: TextView?) {
    labels.forEach { it?.appendMandatoryMark(Color.BLACK) }
}
