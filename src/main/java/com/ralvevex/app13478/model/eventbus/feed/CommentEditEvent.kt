/*
 * Holds one CommentModel in a val, so two instances are equal when their comments are equal.
 */
package com.ralvevex.app13478.model.eventbus.feed

import com.ralvevex.app13478.model.comment.commentmodel.CommentModel

data class CommentEditEvent(
    val comment: CommentModel
)
