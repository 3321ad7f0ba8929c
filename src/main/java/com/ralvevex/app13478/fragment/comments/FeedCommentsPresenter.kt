/*
 * Sends comment-screen actions to FeedRepository with the presenter's coroutineContext, and each
 * outcome reaches the view only through a View callback. Posting, editing, deleting, paging and
 * like toggles go over the network. Like counts and comment counts are written to local storage.
 * The comment counter repository is created on the first saveCommentCount call and then reused.
 * Sharing combines the feed description with a generated share link.
 */
package com.ralvevex.app13478.fragment.comments

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel
import com.ralvevex.app13478.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.FeedLikesSnapshot
import com.ralvevex.app13478.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13478.util.ShareHelper
import com.ralvevex.app13478.util.extension.model.feed.descriptionByType
import com.ralvevex.app13478.util.extension.model.feed.firstAttachment

import timber.log.Timber

class FeedCommentsPresenter constructor(private val view: CommentsContract.View, private val baseContract: BaseContract) :
    CommentsContract.Presenter() {

    /**
     * Both dependencies are read from baseContract once, at construction.
     */
    private val requestManager: FeedRepository = baseContract.feedRepository
    private val likesStorage: LikesConterSharePrefStorage = baseContract.likeStorage
    /**
     * Stays null until the first saveCommentCount call and is reused after that.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment ${comment}")
        val commentEntity = FeedNewCommentModel(commentsObjectId, comment)
        requestManager.postComment(commentEntity, coroutineContext, view::onCommentPostSuccess, view::onCommentRequestError)
    }

    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment ${comment}")
        val commentEntity = EditCommentModel(id, comment)
        // The success callback ignores any server response and gives the view the locally built
        // EditCommentModel, so the view receives exactly the id and text that were sent.
        requestManager.editComment(commentEntity, coroutineContext, { view.onCommentEditSuccess(commentEntity) }, view::onCommentRequestError)
    }

    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        // On success the view gets back the same CommentModel that was passed in, not data from
        // the server.
        requestManager.deleteComment(comment.id, coroutineContext, { view.onCommentDeleteSuccess(comment) }, view::onCommentRequestError)
    }

    override fun requestToggleLike(itemId: Int) {
        val likeModel = ToggleFeedLikeModel(itemId)
        // Success does nothing here; only a failure reaches the view, through onToggleLikeError.
        requestManager.toggleFeedLike(likeModel, coroutineContext, { /* no-op */ }, view::onToggleLikeError)
    }

    /**
     * isPagination is not sent to the repository; it is only handed back to the view's success
     * callback together with the result.
     */
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsList $commentsObjectId")
        requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, coroutineContext,
            { view.onCommentsPaginationInfoRequestSuccess(it, isPagination) },
            view::onCommentsPaginationInfoRequestError)
    }

    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        val shareHelper = ShareHelper(fragment, getSharedText(feedModel), feedModel.firstAttachment,
            baseContract.fileRepository, baseContract.appConfigStorage.appBrand)
        shareHelper.share()
    }

    override fun saveFeedLikes(feedModel: FeedModel?) {
        // A null model stores nothing; otherwise the snapshot records the id and the likesCount
        // held at call time.
        if (feedModel != null) {
            likesStorage.store(FeedLikesSnapshot(feedModel.id, feedModel.likesCount))
        }
    }

    override fun saveCommentCount(feedId: Int, count: Int) {
        if (commentCounterRepository == null) {
            // The new repository is registered through addCloseable at the moment it is created.
            commentCounterRepository = CommentCounterRepository().also(::addCloseable)
        }

        commentCounterRepository!!.add(RCommentCounterModel().apply {
                this.feedId = feedId
                this.commentCount = count
        })
    }

    private fun getSharedText(model: FeedModel): String {
        val message = model.descriptionByType()
        val link = ShareHelper.getFeedShareLink(baseContract.appConfigStorage.appSettings.shareConfig, model.id.toString())
        // For a description "Hello" and link L, the shared text is "Hello", a newline, then L.
        return "$message\n$link"
    }

    companion object {
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }
}
