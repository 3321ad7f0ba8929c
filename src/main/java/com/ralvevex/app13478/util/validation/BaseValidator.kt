/*
 * Common contract for form checks; isValid returns whether the input passes.
 */
package com.ralvevex.app13478.util.validation

interface BaseValidator {
    fun isValid(): Boolean
}
