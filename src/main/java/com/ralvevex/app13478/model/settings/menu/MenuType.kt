/*
 * Menu styles, which Gson reads and writes as the strings "0", "1" and "2".
 */
package com.ralvevex.app13478.model.settings.menu

import com.google.gson.annotations.SerializedName

/**
 * The style of the navigation menu (sent as its number).
 */
enum class MenuType {
    @SerializedName("0")
    ESSENTIAL,
    @SerializedName("1")
    SUBSTANCE,
    @SerializedName("2")
    VIOLET_DREAMS
}
