/*
 * Holds one FeedModel in a val; as a data class it compares and copies by that feed.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.feed.FeedModel

data class FeedEditEvent(
    val feed: FeedModel
)
