/*
 * Gives gallery screens one entry point for album lists, album item paging, comments, likes and
 * share counts, and for remembering a page position across app restarts. The network methods only
 * build the GalleryApi call and pass it, with the caller's coroutine context, callbacks and the
 * shared TokenErrorHandler, to runAsync when a body is expected, or to runWithoutResultAsync when
 * success carries no data. The last three methods use only SharedPreferences and run
 * synchronously. They store the current page as an Int under a key the caller chooses, with -1
 * meaning that no page is saved.
 */
package com.ralvevex.app13478.component.network.repository

import android.content.SharedPreferences
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.GalleryApi
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class GalleryRepository(
        private val galleryApi: GalleryApi,
        private val tokenErrorHandler: TokenErrorHandler,
        private val sharedPreferences: SharedPreferences) {

    /**
     * id and count go to the API unchanged and either may be null; the result arrives as a
     * PaginationResponse of Album.
     */
    fun getGalleryAlbums(id: Int?,
                         count: Int?,
                         coroutineContext: CoroutineContext,
                         onSuccess: (PaginationResponse<Album>) -> Unit,
                         onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbums(id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * albumId, id and count are all nullable and are forwarded as given; onSuccess gets one page
     * of AlbumFile.
     */
    fun getGalleryAlbumItems(
            albumId: Int?,
            id: Int?,
            count: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
            onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumItems(albumId, id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike getGalleryAlbumItems, no album id is sent, so this request is not limited to one
     * album by this repository.
     */
    fun getGalleryAlbumAllItems(
            id: Int?,
            count: Int?,
            coroutineContext: CoroutineContext,
            onSuccess: (PaginationResponse<AlbumFile>) -> Unit,
            onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumAllItems(id, count), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * albumFileId is required, and only the id and count paging arguments may be null.
     */
    fun getGalleryAlbumFileCommentsPaginationInfo(albumFileId: Int,
                                                  id: Int?,
                                                  count: Int?,
                                                  coroutineContext: CoroutineContext,
                                                  onSuccess: (PaginationResponse<CommentModel>) -> Unit,
                                                  onFailed: (Int, String?) -> Unit) {
        runAsync(galleryApi.getGalleryAlbumFileCommentsPaginationInfo(albumFileId, id, count),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun postGalleryComment(newCommentModel: GalleryNewCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: (CommentModel) -> Unit,
                           onFailed: (Int, String?) -> Unit) {
        // onSuccess receives the comment back as a CommentModel, while the edit and delete calls
        // below report success without data.
        runAsync(galleryApi.postGalleryComment(newCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun editGalleryComment(editCommentModel: EditCommentModel,
                           coroutineContext: CoroutineContext,
                           onSuccess: () -> Unit,
                           onFailed: (Int, String? ) -> Unit) {
        // Only the outcome matters for an edit, so onSuccess takes no arguments.
        runWithoutResultAsync(galleryApi.editGalleryComment(editCommentModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun deleteGalleryComment(commentId: Int,
                             coroutineContext: CoroutineContext,
                             onSuccess: () -> Unit,
                             onFailed: (Int, String? ) -> Unit) {
        runWithoutResultAsync(galleryApi.deleteGalleryComment(commentId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The whole ToggleAlbumItemLikeModel is sent as given, and nothing is returned on success.
     */
    fun toggleAlbumItemLike(model: ToggleAlbumItemLikeModel,
                            coroutineContext: CoroutineContext,
                            onSuccess: () -> Unit,
                            onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.toggleAlbumItemLike(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Only the item id is sent, and the new share count is not returned to the caller.
     */
    fun incrementAmountOfShares(albumItemId: Int,
                                coroutineContext: CoroutineContext,
                                onSuccess: () -> Unit,
                                onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(galleryApi.incrementAmountOfShares(albumItemId),
                coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so a
     * following getCurrentPage already sees the new page.
     */
    fun saveCurrentPage(page: Int, key: String) =
            sharedPreferences.edit().putInt(key, page).apply()

    /**
     * Returns -1 both for a key that was never saved and after clearCurrentPage. For example,
     * saveCurrentPage(3, "k") followed by getCurrentPage("k") gives 3, and after
     * clearCurrentPage("k") it gives -1.
     */
    fun getCurrentPage(key: String) = sharedPreferences.getInt(key, -1)

    /**
     * Writes -1 instead of removing the key, and getCurrentPage cannot tell that value apart from
     * a key that was never saved.
     */
    fun clearCurrentPage(key: String) = sharedPreferences.edit().putInt(key, -1).apply()

}
