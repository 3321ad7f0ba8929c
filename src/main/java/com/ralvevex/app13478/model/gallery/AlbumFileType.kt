/*
 * Gson maps the server's numbers "0" to "2" onto these constants.
 */
package com.ralvevex.app13478.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * An album item is a picture, a video file or a link to a hosted video.
 */
enum class AlbumFileType {
    @SerializedName("0")
    IMAGE,
    @SerializedName("1")
    VIDEO,
    @SerializedName("2")
    URL
}
