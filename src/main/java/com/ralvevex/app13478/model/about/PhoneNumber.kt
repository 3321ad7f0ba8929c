/*
 * Wraps one phone number string; being a data class, two instances with the same string are equal.
 */
package com.ralvevex.app13478.model.about

data class PhoneNumber(val phoneNumber: String)
