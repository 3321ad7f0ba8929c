package com.ralvevex.app13478.util

/**
 * Returns true when any given tag equals tagToCompare; with no tags it returns false.
 */
fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    for (currentTag in tags) {
        if (tagToCompare == currentTag) {
            return true
        }
    }
    return false
}
