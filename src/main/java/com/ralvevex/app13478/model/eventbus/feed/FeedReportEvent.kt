/*
 * Holds one FeedModel in a val; equality, hashCode and toString come from that feed.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.feed.FeedModel

data class FeedReportEvent(
    val feed: FeedModel
)
