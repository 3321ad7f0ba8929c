package com.ralvevex.app13478.util

import android.graphics.Color

private const val PREFIX = "#"

fun parseColor(color: String): Int {
    return if (color.startsWith(PREFIX)) {
        // Four characters means the short form, for example "#abc". The result is "#aabbcc", which
        // doubles each of the three digits.
        val nativeColor = if (color.length == 4) getNewColor(color) else color
        Color.parseColor(nativeColor)
    } else {
        // A string without the leading '#' falls back to light grey and does not throw.
        Color.LTGRAY
    }
}

private fun getNewColor(color: String) = PREFIX + color.drop(1).map { "$it$it" }.joinToString("")
