/*
 * Reads a like's owner details null-safely and reports whether the owner type is CLIENT.
 */
package com.ralvevex.app13478.util.extension.model.feed

import com.ralvevex.app13478.model.account.OwnerType
import com.ralvevex.app13478.model.feed.LikeModel

fun LikeModel.isClient(): Boolean {
    return ownerType == OwnerType.CLIENT
}

/**
 * Returns -1 when there is no owner.
 */
fun LikeModel.ownerId(): Int = owner?.id ?: -1

fun LikeModel.ownerName(): String? = owner?.userName

fun LikeModel.ownerImageName(): String? = owner?.imageName
