package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.Owner
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.account.OwnerType
import com.ralvevex.app13478.model.account.acountmodel.userName
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

class SeedAlbum(val id: Int, val name: String, val imageName: String?)

class SeedAlbumFile(val id: Int, val albumId: Int, val type: AlbumFileType, val fileName: String?,
                    val thumbnail: String?, val youTubeUrl: String?, val likedBy: List<Int>?)

class SeedGalleryComment(val id: Int, val albumFileId: Int, val userId: Int, val text: String, val createdOn: Long)

class GalleryComment(val fileId: Int, val model: CommentModel)

class GallerySeed(val albums: List<SeedAlbum>, val files: List<SeedAlbumFile>,
                  val comments: List<SeedGalleryComment>)

/** The gallery: albums and their files, likes (one per client and file), shares and comments. */
class GalleryState(private val state: State) {
    private val seed = BackendStandIn.gson.fromJson(state.seedJson.get("gallery"), GallerySeed::class.java)
    val albums = seed.albums
    val files = seed.files
    /** File id → ids of the clients who like it. */
    val likes: Map<Int, MutableSet<Int>> = files.associate { it.id to (it.likedBy ?: emptyList()).toMutableSet() }
    /** File id → times it was shared. */
    val shares = mutableMapOf<Int, Int>()
    val comments: MutableList<GalleryComment> = seed.comments.map { comment ->
        val user = state.users.first { it.account.id == comment.userId }
        GalleryComment(comment.albumFileId, CommentModel(comment.id, comment.text, comment.createdOn, OwnerType.CLIENT, owner(user)))
    }.toMutableList()
    private var nextCommentId = (comments.maxOfOrNull { it.model.id } ?: 0) + 1

    fun album(id: Int) = albums.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_ALBUM_NOT_FOUND")

    fun file(id: Int) = files.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_ALBUM_FILE_NOT_FOUND")

    fun comment(id: Int) = comments.firstOrNull { it.model.id == id } ?: throw ApiError(404, "ERROR_COMMENT_NOT_FOUND")

    fun albumModel(album: SeedAlbum) = Album(album.id, album.name, album.imageName, files.count { it.albumId == album.id })

    /** The file as [viewer] sees it (liked or not). */
    fun fileModel(file: SeedAlbumFile, viewer: SeedUser?) = AlbumFile(file.id, file.type, file.fileName, file.thumbnail,
        file.youTubeUrl, viewer != null && viewer.account.id in likes.getValue(file.id), likes.getValue(file.id).size,
        comments.count { it.fileId == file.id })

    /** Likes the file for the user, or takes their like back. */
    fun toggleLike(file: SeedAlbumFile, user: SeedUser) {
        val likers = likes.getValue(file.id)
        if (!likers.remove(user.account.id)) likers.add(user.account.id)
    }

    /** The file's comments, newest first. */
    fun commentsOf(fileId: Int) = comments.filter { it.fileId == fileId }.map { it.model }.sortedByDescending { it.createdOn }

    fun addComment(fileId: Int, user: SeedUser, text: String): CommentModel {
        val comment = CommentModel(nextCommentId++, text, System.currentTimeMillis(), OwnerType.CLIENT, owner(user))
        comments.add(GalleryComment(fileId, comment))
        return comment
    }

    /** A client may change or delete only their own comments. */
    fun ownComment(id: Int, user: SeedUser): GalleryComment = comment(id).also {
        if (it.model.commentOwner?.id != user.account.id) throw ApiError(403, "ERROR_ACCESS_DENIED")
    }

    private fun owner(user: SeedUser) = Owner(user.account.id, user.account.userName(), user.account.imageName)
}

/**
 * A page of [items] after the one whose id is [afterId] (from the start when null); [count] items, or
 * [defaultCount] when the app leaves the size to the server.
 */
fun <T> pageAfterId(items: List<T>, afterId: Int?, count: Int?, defaultCount: Int, id: (T) -> Int): PaginationResponse<T> {
    val start = afterId?.let { after -> items.indexOfFirst { id(it) == after } + 1 } ?: 0
    val size = count?.takeIf { it > 0 } ?: defaultCount
    val data = items.drop(start).take(size)
    return PaginationResponse(data.toMutableList(), start + data.size >= items.size)
}
