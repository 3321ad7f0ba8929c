/*
 * Immutable pair of an id and likes count, without data class equality.
 */
package com.ralvevex.app13478.model.feed

class FeedLikesSnapshot(val id: Int, val likesCount: Int)
