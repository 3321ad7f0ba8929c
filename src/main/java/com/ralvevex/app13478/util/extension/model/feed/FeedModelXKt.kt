/*
 * Derives display data from a FeedModel: owner fields with fallbacks, the first attachment's
 * details, the text that fits the post's view type, and an integer layout code. type() maps each
 * post to one of the TYPE_ constants, and clone() builds a copy from the common fields only.
 */
package com.ralvevex.app13478.util.extension.model.feed

import com.ralvevex.app13478.model.account.OwnerType
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.extension.notNullNorEmpty
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty

fun FeedModel.isSingleVideo(): Boolean {
    // The !! throws when attachments is null or empty. The result is true only for exactly one
    // attachment whose type is VIDEO.
    return this.attachments.takeIfNotNullNorEmpty()!!.takeIf { it.size == 1 }?.first()?.type == ServerAttachmentType.VIDEO
}

fun FeedModel.isClient(): Boolean {
    return this.ownerType == OwnerType.CLIENT
}

val FeedModel.firstAttachment: ServerAttachment?
    get() = this.attachments?.firstOrNull()

fun FeedModel.firstThumbnail() = firstAttachment?.thumbnail

fun FeedModel.firstFileName() = firstAttachment?.fileName

fun FeedModel.firstMediaSize() = firstAttachment?.mediaSize

fun FeedModel.userId() = feedOwner?.id

fun FeedModel.userName(): String {
    // Returns "Unknown" when the owner is missing or the name is null or empty.
    return feedOwner?.userName.takeIfNotNullNorEmpty() ?: "Unknown"
}

fun FeedModel.userImageName() = feedOwner?.imageName.takeIfNotNullNorEmpty()

fun FeedModel.descriptionByType(): String {
    // Each view type reads its text from a different nested model. A missing model or text gives
    // an empty string.
    return when (feedViewType) {
        RemoteFeedViewType.EVENT -> {
            eventModel?.description
        }
        RemoteFeedViewType.PRODUCT -> {
            productModel?.descriptions?.firstOrNull()?.text
        }
        RemoteFeedViewType.BOOKING -> {
            this.booking?.description
        }
        RemoteFeedViewType.COUPON -> {
            this.couponFeed?.description
        }
        else -> {
            this.description
        }
    } ?: ""
}

fun FeedModel.type(isUserLogged: Boolean): Int {
    // The order of checks matters. The login gate wins over every type, and the special view types
    // win over attachments. For example, a common post with two attachments gives TYPE_MULTIPLE,
    // 3. With one YOUTUBE attachment it gives TYPE_YOUTUBE, 7. With no attachments it gives
    // TYPE_TEXT_ONLY, 0.
    return when {
        isOnlyForLoggedUsers && !isUserLogged -> TYPE_POST_UNAVAILABLE
        feedViewType == RemoteFeedViewType.COUPON -> TYPE_COUPON
        feedViewType == RemoteFeedViewType.BOOKING -> TYPE_BOOKING
        feedViewType == RemoteFeedViewType.EVENT -> TYPE_EVENT
        feedViewType == RemoteFeedViewType.PRODUCT -> {
            // A PRODUCT post without a productModel throws here.
            val productModel = productModel!!
            if (!isEmptyOrNullCollection(productModel.files) && productModel.files.first().type == ServerAttachmentType.VIDEO) {
                TYPE_PRODUCT_VIDEO
            } else {
                TYPE_PRODUCT_IMAGE
            }
        }
        notNullNorEmpty(attachments) -> {
            if (attachments!!.size == 1) {
                when (attachments!!.first().type) {
                    ServerAttachmentType.VIDEO -> TYPE_VIDEO
                    ServerAttachmentType.YOUTUBE -> TYPE_YOUTUBE
                    ServerAttachmentType.YOUKU -> TYPE_YOUKU
                    else -> TYPE_IMAGE
                }
            } else {
                TYPE_MULTIPLE
            }
        }
        else -> TYPE_TEXT_ONLY
    }
}

// Copies only the common post fields; the type-specific ones keep their defaults
fun FeedModel.clone(): FeedModel {
    return FeedModel(feedViewType, createdOn, isOnlyForLoggedUsers, isWithTitle, title, visibilityType,
            pinnedDateTime, imageName, videoName, url, description, location, id, ownerType, isFixed,
            feedOwner, isLiked, likesCount, commentsCount, amountOfReports, openGraph, attachments)
}

/**
 * Each code is a distinct value returned by type().
 */
const val TYPE_TEXT_ONLY = 0
const val TYPE_IMAGE = 1
const val TYPE_VIDEO = 2
const val TYPE_MULTIPLE = 3
const val TYPE_PRODUCT_IMAGE = 4
const val TYPE_PRODUCT_VIDEO = 5
const val TYPE_POST_UNAVAILABLE = 6
const val TYPE_YOUTUBE = 7
const val TYPE_BOOKING = 8
const val TYPE_EVENT = 9
const val TYPE_COUPON = 10
const val TYPE_YOUKU = 11
