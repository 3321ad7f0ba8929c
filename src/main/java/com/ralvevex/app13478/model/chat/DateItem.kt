/*
 * Date header row; its type is always ListItem.TYPE_DATE.
 */
package com.ralvevex.app13478.model.chat

import java.util.Date

/**
 * The header row above one day's messages.
 */
data class DateItem(var date: Date? = null) : ListItem {
    override val type: Int get() = ListItem.TYPE_DATE
}
