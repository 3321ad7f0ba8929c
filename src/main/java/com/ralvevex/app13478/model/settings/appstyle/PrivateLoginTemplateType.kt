/*
 * Gson maps the numbers "0" and "1" onto the two login layouts.
 */
package com.ralvevex.app13478.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * The login screen layout of a private app (sent as its number).
 */
enum class PrivateLoginTemplateType {
    @SerializedName("0")
    LOGIN_ONE,
    @SerializedName("1")
    LOGIN_TWO
}
