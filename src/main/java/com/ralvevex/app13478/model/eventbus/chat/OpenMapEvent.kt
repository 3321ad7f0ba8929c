/*
 * Data class wrapping one Coordinates value, compared by value.
 */
package com.ralvevex.app13478.model.eventbus.chat

import com.ralvevex.app13478.model.about.Coordinates

data class OpenMapEvent constructor(val coordinates: Coordinates)
