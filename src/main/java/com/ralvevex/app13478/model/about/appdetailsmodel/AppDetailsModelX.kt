/*
 * Returns the terms-of-use text, or null when termsOfUse is null.
 */
package com.ralvevex.app13478.model.about.appdetailsmodel

fun AppDetailsModel.termsOfUseText() = termsOfUse?.text
