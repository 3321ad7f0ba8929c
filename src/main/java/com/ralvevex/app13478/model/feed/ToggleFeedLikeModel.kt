package com.ralvevex.app13478.model.feed

/**
 * Likes the post, or takes the like back if the client has liked it already.
 */
data class ToggleFeedLikeModel(val feedId: Int)
