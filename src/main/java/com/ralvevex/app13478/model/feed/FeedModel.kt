package com.ralvevex.app13478.model.feed

import android.os.Parcelable
import com.ralvevex.app13478.model.Location
import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.Owner
import com.ralvevex.app13478.model.account.OwnerType
import com.ralvevex.app13478.model.event.Event
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import kotlinx.android.parcel.Parcelize

/**
 * A post of the news feed. feedViewType says what it shows (a common post, or an event, product,
 * booking or coupon, whose model then comes with it); createdOn and pinnedDateTime are in
 * milliseconds. isLikeBlocked is set on the device while a like is being sent.
 */
@Parcelize
data class FeedModel(val feedViewType: Int = 0,
                     val createdOn: Long = 0,
                     val isOnlyForLoggedUsers: Boolean = false,
                     val isWithTitle: Boolean = false,
                     val title: String? = null,
                     val visibilityType: Int = 0,
                     val pinnedDateTime: Long? = null,
                     val imageName: String? = null,
                     val videoName: String? = null,
                     val url: String? = null,
                     var description: String? = null,
                     val location: Location? = null,
                     val id: Int = 0,
                     val ownerType: OwnerType? = null,
                     val isFixed: Boolean = false,
                     val feedOwner: Owner? = null,
                     var isLiked: Boolean = false,
                     var likesCount: Int = 0,
                     var commentsCount: Int = 0,
                     val amountOfReports: Int = 0,
                     val openGraph: OpenGraph? = null,
                     var attachments: List<ServerAttachment>? = null,
                     val eventModel: Event? = null,
                     val productModel: ProductModel? = null,
                     val booking: NewsPostBooking? = null,
                     val couponFeed: NewsPostCoupon? = null,
                     var isLikeBlocked: Boolean = false) : Parcelable
