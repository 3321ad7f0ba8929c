/*
 * A category's id, title, optional image and visibility flag, true by default.
 */
package com.ralvevex.app13478.model.booking

data class BookingCategory(
        val id: Int = 0,
        val title: String = "",
        val image: String? = null,
        val isVisible: Boolean = true
)
