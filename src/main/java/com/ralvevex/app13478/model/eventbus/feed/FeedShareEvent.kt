/*
 * Holds a read-only reference to one FeedModel; data-class equality follows that feed.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.feed.FeedModel

data class FeedShareEvent(
    val feed: FeedModel
)
