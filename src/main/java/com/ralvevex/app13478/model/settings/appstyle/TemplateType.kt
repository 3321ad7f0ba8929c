/*
 * Gson maps the numbers "0" to "2" onto templates; AppStyle defaults each part to BLUEBERRY.
 */
package com.ralvevex.app13478.model.settings.appstyle

import com.google.gson.annotations.SerializedName

/**
 * The visual template of a part of the app (sent as its number).
 */
enum class TemplateType {
    @SerializedName("0")
    BLUEBERRY,
    @SerializedName("1")
    SUBSTANCE,
    @SerializedName("2")
    VIOLET_DREAMS
}
