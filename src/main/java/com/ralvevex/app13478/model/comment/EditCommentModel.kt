/*
 * Request body with a comment's id and its new text.
 */
package com.ralvevex.app13478.model.comment

data class EditCommentModel(val id: Int,
                            val text: String)
