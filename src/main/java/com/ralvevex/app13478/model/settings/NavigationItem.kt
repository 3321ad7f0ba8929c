/*
 * One parsed menu entry. type selects the screen to open, and Gson turns the quoted numbers into
 * MenuType constants.
 */
package com.ralvevex.app13478.model.settings

import com.google.gson.annotations.SerializedName

/**
 * One entry of the server menu: what kind of screen it opens, its title and its id (for addon
 * pages the id of the page).
 */
data class NavigationItem(val type: MenuType,
                          val name: String,
                          val itemId: Int) {

    /**
     * The server sends the type as its number; the order is also the drawer icon order.
     */
    enum class MenuType {
        /**
         * Gson matches the quoted number, not the position. Reordering the constants keeps parsing
         * intact but changes the drawer icon order.
         */
        @SerializedName("0")
        FEED,
        @SerializedName("1")
        SHOP,
        @SerializedName("2")
        MY_ACCOUNT,
        @SerializedName("3")
        ABOUT,
        @SerializedName("4")
        GALLERY,
        @SerializedName("5")
        CHAT,
        @SerializedName("6")
        MY_SETTINGS,
        @SerializedName("7")
        BOOKING,
        @SerializedName("8")
        EVENTS,
        @SerializedName("9")
        TOURS,
        @SerializedName("10")
        ADDONS
    }
}
