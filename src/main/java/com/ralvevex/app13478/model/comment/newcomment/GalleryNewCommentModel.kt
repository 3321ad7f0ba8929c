/*
 * Request body for a new comment on the album file albumFileId.
 */
package com.ralvevex.app13478.model.comment.newcomment

data class GalleryNewCommentModel(val albumFileId: Int,
                                  val text: String)
