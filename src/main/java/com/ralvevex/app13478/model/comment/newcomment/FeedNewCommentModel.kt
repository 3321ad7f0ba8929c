/*
 * Request body for a new comment on the feed item feedId.
 */
package com.ralvevex.app13478.model.comment.newcomment

data class FeedNewCommentModel(val feedId: Int,
                               val text: String)
