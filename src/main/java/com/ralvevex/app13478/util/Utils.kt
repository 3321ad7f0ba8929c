/*
 * Lets Java code call Utils.isEmptyOrNullString directly, without INSTANCE, because of @JvmStatic.
 */
package com.ralvevex.app13478.util

object Utils {

    @JvmStatic
    fun isEmptyOrNullString(value: String?): Boolean = value.isNullOrEmpty()
}
