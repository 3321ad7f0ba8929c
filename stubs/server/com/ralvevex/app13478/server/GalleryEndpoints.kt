package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13478.model.gallery.ToggleAlbumItemLikeModel

private const val ALBUMS_PAGE = 10
private const val FILES_PAGE = 6
private const val COMMENTS_PAGE = 5

/** GalleryApi: albums and their files in pages, likes, shares and comments of a file. */
fun galleryEndpoints(backend: BackendStandIn) = with(backend) {
    fun Request.int(name: String) = query[name]?.toIntOrNull()

    api("GET", "v2/Album") { request ->
        json(pageAfterId(state.gallery.albums.map { state.gallery.albumModel(it) }, request.int("id"), request.int("count"), ALBUMS_PAGE) { it.id })
    }
    api("GET", "v2/AlbumFiles") { request ->
        val album = request.int("albumId")?.let { state.gallery.album(it) }
        val files = state.gallery.files.filter { album == null || it.albumId == album.id }
        val viewer = state.userOrNull(request)
        json(pageAfterId(files.map { state.gallery.fileModel(it, viewer) }, request.int("id"), request.int("count"), FILES_PAGE) { it.id })
    }
    api("GET", "AlbumFiles/All") { request ->
        val viewer = state.userOrNull(request)
        json(pageAfterId(state.gallery.files.map { state.gallery.fileModel(it, viewer) }, request.int("id"), request.int("count"), FILES_PAGE) { it.id })
    }
    api("POST", "AlbumFiles/Like") { request ->
        val user = state.user(request)
        state.gallery.toggleLike(state.gallery.file(request.json(ToggleAlbumItemLikeModel::class.java).albumFileId), user)
        ok()
    }
    api("POST", "AlbumFiles/IncrementAmountOfShares/{albumFileId}") { request ->
        val file = state.gallery.file(request.param("albumFileId").toInt())
        state.gallery.shares[file.id] = (state.gallery.shares[file.id] ?: 0) + 1
        ok()
    }
    api("GET", "AlbumFile/Comments/{albumFileId}") { request ->
        val file = state.gallery.file(request.param("albumFileId").toInt())
        json(pageAfterId(state.gallery.commentsOf(file.id), request.int("id"), request.int("count"), COMMENTS_PAGE) { it.id })
    }
    api("POST", "AlbumFileComment") { request ->
        val user = state.user(request)
        val comment = request.json(GalleryNewCommentModel::class.java)
        if (comment.text.isBlank()) throw ApiError(400, "ERROR_EMPTY_COMMENT")
        json(state.gallery.addComment(state.gallery.file(comment.albumFileId).id, user, comment.text))
    }
    api("PUT", "AlbumFileComment") { request ->
        val edit = request.json(EditCommentModel::class.java)
        if (edit.text.isBlank()) throw ApiError(400, "ERROR_EMPTY_COMMENT")
        state.gallery.ownComment(edit.id, state.user(request)).model.text = edit.text
        ok()
    }
    api("DELETE", "AlbumFileComment/{id}") { request ->
        state.gallery.comments.remove(state.gallery.ownComment(request.param("id").toInt(), state.user(request)))
        ok()
    }
}
