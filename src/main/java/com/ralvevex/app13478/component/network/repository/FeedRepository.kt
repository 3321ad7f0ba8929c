/*
 * Offers feed posts, comments, likes, reports and fetching a web page by URL as callback-style
 * calls over feedApi. Each method builds one request from feedApi and passes it, with the caller's
 * coroutine context, callbacks and the shared tokenErrorHandler, to one of two extensions. It uses
 * runAsync when onSuccess takes a result, and runWithoutResultAsync when onSuccess takes no
 * argument. Seven methods take the first route and five the second. The class holds no state
 * besides its two dependencies and returns nothing, so results reach the caller only through the
 * callbacks.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.FeedApi
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.model.feed.NewFeedModel
import com.ralvevex.app13478.model.feed.ReportModel
import com.ralvevex.app13478.model.feed.ToggleFeedLikeModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext

/**
 * Both dependencies are fixed at construction, and every request started here shares the one
 * tokenErrorHandler.
 */
class FeedRepository(
    private val feedApi: FeedApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * onSuccess gets the raw okhttp3 ResponseBody rather than a parsed model. The url is passed to
     * feedApi without any checks in this class.
     */
    fun getWebPage(
        url: String,
        coroutineContext: CoroutineContext,
        onSuccess: (responseBody: ResponseBody) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.getWebPage(url).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * feedId may be null and goes to feedApi as is. The page of FeedModel items arrives wrapped in
     * PaginationResponse.
     */
    fun requestFeedPaginationInfo(
        feedId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (allFeedModels: PaginationResponse<FeedModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.getFeedPaginationInfo(feedId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun postFeed(
        newFeedModel: NewFeedModel,
        coroutineContext: CoroutineContext,
        onSuccess: (newFeedModel: FeedModel) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.postFeed(newFeedModel).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * onSuccess is typed with EditFeedModel, the same type as the request, not the FeedModel that
     * postFeed delivers.
     */
    fun editFeed(
        editFeedModel: EditFeedModel,
        coroutineContext: CoroutineContext,
        onSuccess: (editedFeedModel: EditFeedModel) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.editFeed(editFeedModel).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun deleteFeed(
        feedId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.deleteFeed(feedId).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * The second argument to feedApi.getFeedCommentsPaginated is always null here, so callers can
     * page only by feedId and lastCommentId. A null lastCommentId is forwarded unchanged.
     */
    fun getFeedCommentsPaginated(
        feedId: Int,
        lastCommentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (PaginationResponse<CommentModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.getFeedCommentsPaginated(
            feedId,
            null,
            lastCommentId
        ).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun postComment(
        newCommentModel: FeedNewCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: (newCommentModel: CommentModel) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.postComment(newCommentModel).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Unlike postComment, editComment and deleteComment carry no payload on success, so a caller
     * holding a local copy of the comment must apply the change itself.
     */
    fun editComment(
        editCommentModel: EditCommentModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.editComment(editCommentModel).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun deleteComment(
        commentId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.deleteComment(commentId).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * Delivers the likes as a plain List of LikeModel with no PaginationResponse wrapper, unlike
     * the feed and comment listings.
     */
    fun getFeedLikes(
        feedId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (likes: List<LikeModel>) -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.getFeedLikes(feedId).runAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    /**
     * onSuccess carries no like state or count. A caller that shows them must update them locally
     * or call getFeedLikes again, and reportFeed below likewise reports only success or failure.
     */
    fun toggleFeedLike(
        model: ToggleFeedLikeModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.toggleFeedLike(model).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun reportFeed(
        model: ReportModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, error: String) -> Unit
    ) {
        feedApi.reportFeed(model).runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }
}
