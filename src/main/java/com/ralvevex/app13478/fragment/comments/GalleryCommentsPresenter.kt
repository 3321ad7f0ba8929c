/*
 * Implements the comments contract for a gallery album item. Each view request becomes one call on
 * the gallery repository, which receives the presenter's coroutineContext plus a success callback
 * and an error callback that both report to the view. Where the view needs to know what changed,
 * the success callback captures an object from this class instead of using the server's reply: the
 * deleted comment, or the edit model built here. The two feed-counter hooks do nothing for album
 * items. Sharing does two things: it counts the share on the server and hands the file to
 * ShareHelper.
 */
package com.ralvevex.app13478.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.tool.ShareMessageBuilder
import com.ralvevex.app13478.util.ShareHelper

import timber.log.Timber

/**
 * Comments of one gallery album item, sent through the gallery repository.
 */
class GalleryCommentsPresenter constructor(private val view: CommentsContract.View, private val baseContract: BaseContract) :
    CommentsContract.Presenter() {

    /**
     * Read once at construction; every request below goes through this same repository.
     */
    private val galleryRepository: GalleryRepository = baseContract.galleryRepository

    /**
     * isPagination is never sent to the repository. It is handed back unchanged with the result,
     * so the view knows which kind of request the answer belongs to.
     */
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.d("requestCommentsPaginationInfo $commentsObjectId")
        // id and count are nullable and passed on as they are.
        galleryRepository.getGalleryAlbumFileCommentsPaginationInfo(commentsObjectId, id, count, coroutineContext,
            { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
            view::onCommentsPaginationInfoRequestError)
    }

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.d("postComment, commentsObjectId $commentsObjectId")
        // The server's reply for the new comment goes straight to onCommentPostSuccess. A failure
        // goes to onCommentRequestError, which post, delete and edit all share.
        galleryRepository.postGalleryComment(GalleryNewCommentModel(commentsObjectId, comment), coroutineContext,
            view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.d("deleteComment $comment")
        // Only the id is sent. The success lambda captures the whole model, so the view gets back
        // the same instance it asked to delete.
        galleryRepository.deleteGalleryComment(comment.id, coroutineContext,
            { view.onCommentDeleteSuccess(comment) }, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.d("editComment, id $id")
        // The model is built once, before the call, so one instance is both sent and passed to
        // onCommentEditSuccess.
        val commentEntity = EditCommentModel(id, comment)
        galleryRepository.editGalleryComment(commentEntity, coroutineContext,
            { view.onCommentEditSuccess(commentEntity) }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        // The like was already shown on screen; only a failure is reported back.
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
            { }, view::onToggleLikeError)
    }

    /**
     * Album items keep no like counter for the news feed, so there is nothing to store.
     */
    override fun saveFeedLikes(feedModel: FeedModel?) {
    }

    /**
     * Album items keep no comment counter for the news feed, so there is nothing to store.
     */
    override fun saveCommentCount(commentsObjectId: Int, count: Int) {
    }

    /**
     * Shared as in the gallery pager: the share is counted on the server and the file goes out
     * with the app's share text.
     */
    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // Both callbacks are empty, so the share is not counted if this request fails. The share
        // itself goes ahead either way, because nothing waits for this call.
        galleryRepository.incrementAmountOfShares(galleryItem.id, coroutineContext, { }, { _, _ -> })
        val appSettings = baseContract.appConfigStorage.appSettings
        // requireContext throws if the fragment is not attached at this point.
        val message = ShareMessageBuilder.createShareGalleryMessage(fragment.requireContext(), appSettings.shareConfig.app)
        // Only VIDEO is shared as a video; every other album file type is shared as an image.
        val type = if (galleryItem.type == AlbumFileType.VIDEO) ServerAttachmentType.VIDEO else ServerAttachmentType.IMAGE
        val attachment = ServerAttachment(fileName = galleryItem.fileName, type = type)
        ShareHelper(fragment, message, attachment, baseContract.fileRepository, baseContract.appConfigStorage.appBrand).share()
    }
}
