/*
 * Enum with exactly two values, SIGN_IN and SIGN_UP.
 */
package com.ralvevex.app13478.util

enum class TermsLabelType {
    SIGN_IN, SIGN_UP
}
