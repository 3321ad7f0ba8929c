/*
 * Holds a read-only reference to one FeedModel; two instances are equal when their feeds are
 * equal.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.feed.FeedModel

data class FeedLikeEvent(
    val feed: FeedModel
)
