/*
 * Four fixed background kinds, compared by identity like any enum constant.
 */
package com.ralvevex.app13478.fragment.chat.room

enum class BackgroundType {
    SINGLE, TOP, MIDDLE, BOTTOM
}
