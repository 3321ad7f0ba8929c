package com.ralvevex.app13478.model.gallery

/**
 * Likes the album item, or takes the like back if the client has liked it already.
 */
data class ToggleAlbumItemLikeModel(val albumFileId: Int)
