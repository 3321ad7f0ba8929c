/*
 * Gson reads each type from the quoted number on its constant, and value repeats that same number
 * as an Int for code that needs it.
 */
package com.ralvevex.app13478.model.file

import com.google.gson.annotations.SerializedName

/**
 * The kind of an attached file; the server sends it as its number (value).
 */
enum class ServerAttachmentType(val value: Int) {
    @SerializedName("0")
    IMAGE(0),
    @SerializedName("1")
    VIDEO(1),
    @SerializedName("2")
    AUDIO(2),
    @SerializedName("3")
    FILE(3),
    @SerializedName("4")
    YOUTUBE(4),
    @SerializedName("5")
    YOUKU(5)
}
