/*
 * Gson reads and writes the two owner kinds as the JSON values "0" and "1".
 */
package com.ralvevex.app13478.model.account

import com.google.gson.annotations.SerializedName

/**
 * Who wrote a post, comment or like: a client of the business or the business itself.
 */
enum class OwnerType {
    @SerializedName("0")
    CLIENT,
    @SerializedName("1")
    BUSINESS
}
