/*
 * Gson-mapped like record; every field is nullable, so a missing JSON key can be held as null.
 */
package com.ralvevex.app13478.model.feed

import com.ralvevex.app13478.model.Owner
import com.ralvevex.app13478.model.account.OwnerType
import com.google.gson.annotations.SerializedName

data class LikeModel(
        @SerializedName("id") val id: Int?,
        @SerializedName("createdOn") val createdOn: Long?,
        @SerializedName("ownerType") val ownerType: OwnerType?,
        @SerializedName("owner") val owner: Owner?)
