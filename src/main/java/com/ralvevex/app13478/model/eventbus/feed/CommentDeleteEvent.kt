/*
 * Holds a read-only reference to one CommentModel; equality and hashCode follow that comment.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.comment.commentmodel.CommentModel

data class CommentDeleteEvent(
    val comment: CommentModel
)
