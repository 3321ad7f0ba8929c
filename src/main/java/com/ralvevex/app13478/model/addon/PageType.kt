/*
 * Gson maps the two page layouts to the JSON values "0" and "1".
 */
package com.ralvevex.app13478.model.addon

import com.google.gson.annotations.SerializedName

/**
 * A custom page shows its tabs, or only its first tab as one page.
 */
enum class PageType {
    @SerializedName("0")
    TABS,
    @SerializedName("1")
    ONE_PAGE
}
