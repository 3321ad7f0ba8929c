/*
 * Joins first and last names into one display name. Null and empty count the same, and a fixed
 * placeholder is returned when both are missing.
 */
package com.ralvevex.app13478.util

fun buildFullName(firstName: String?, lastName: String?): String {
    var isFirstNameEmpty = true
    var isLastNameEmpty = true
    if (firstName != null && !firstName.isEmpty()) {
        isFirstNameEmpty = false
    }
    if (lastName != null && !lastName.isEmpty()) {
        isLastNameEmpty = false
    }
    if (isFirstNameEmpty && isLastNameEmpty) {
        return "Someone"
    }

    // A lone first name keeps its trailing space: ("Ann", null) gives "Ann ", while (null, "Lee")
    // gives "Lee".
    val nameBuilder = StringBuilder()
    if (!isFirstNameEmpty) {
        nameBuilder.append(firstName)
        nameBuilder.append(' ')
    }
    if (!isLastNameEmpty) {
        nameBuilder.append(lastName)
    }
    return nameBuilder.toString()
}
