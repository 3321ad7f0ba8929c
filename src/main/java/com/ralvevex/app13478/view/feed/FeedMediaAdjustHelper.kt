/*
 * Sizes a feed item's media container to full width. Its height keeps the first media item's
 * aspect ratio across the screen width, and falls back to a fixed 400dp when either dimension is
 * zero.
 */
package com.ralvevex.app13478.view.feed

import android.view.View
import android.widget.LinearLayout

import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.dp2px
import com.ralvevex.app13478.util.extension.model.feed.firstMediaSize

private const val DEFAULT_MEDIA_CONTAINER_HEIGHT_DP = 400

/**
 * Preconditions: the container's layoutParams must be LinearLayout.LayoutParams or the cast
 * throws, and the model must have a first media size or the !! throws.
 */
fun adjustMediaContainerHeight(mediaContainer: View, feedModel: FeedModel) {
    val resources = mediaContainer.resources
    val screenWidth = resources.displayMetrics.widthPixels
    var mediaContainerHeight = dp2px(resources, DEFAULT_MEDIA_CONTAINER_HEIGHT_DP.toFloat())

    val mediaSize = feedModel.firstMediaSize()!!

    val mediaHeigh = mediaSize.height
    val mediaWidth = mediaSize.width

    // A zero in either dimension keeps the 400dp default, which also avoids dividing by a zero
    // width.
    if (mediaWidth != 0 && mediaHeigh != 0) {
        val aspectRatio = mediaHeigh.toFloat() / mediaWidth.toFloat()
        // This multiplies the screen width by height/width. For example, with a 1080px screen and
        // 1000x500 media the ratio is 0.5, giving 540px.
        mediaContainerHeight = (screenWidth * aspectRatio).toInt()
    }

    val layParams = mediaContainer.layoutParams as LinearLayout.LayoutParams
    layParams.width = LinearLayout.LayoutParams.MATCH_PARENT
    layParams.height = mediaContainerHeight
    // Assigning layoutParams again requests a new layout, so the changed height takes effect.
    mediaContainer.layoutParams = layParams
}
