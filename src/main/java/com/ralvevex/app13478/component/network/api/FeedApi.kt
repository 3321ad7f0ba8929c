/*
 * Declares the Retrofit endpoints for the social feed. They page through posts, read and toggle
 * likes, page through comments, and create, edit and delete both posts and comments. They also
 * report a post and fetch an arbitrary web page. Paged calls return a PaginationResponse and take
 * nullable ids that are dropped from the query when null. Calls with no model to decode return the
 * raw ResponseBody.
 */
package com.ralvevex.app13478.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface FeedApi {

    //FEED

    @GET("v2/Feed/App/Pagination")
    fun getFeedPaginationInfo(@Query("feedId") feedId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Feed/{id}/Likes")
    fun getFeedLikes(@Path("id") feedId: Int): Deferred<List<LikeModel>>

    @POST("Feed/App/Like")
    fun toggleFeedLike(@Body toggleFeedLikeModel: ToggleFeedLikeModel): Deferred<ResponseBody>

    /**
     * count and commentId are both optional, so when both are null the request carries only the
     * feed id in the path.
     */
    @GET("Feed/{id}/CommentsPaginated")
    fun getFeedCommentsPaginated(@Path("id") feedId: Int,
                                 @Query("count") count: Int?,
                                 @Query("commentId") commentId: Int?): Deferred<PaginationResponse<CommentModel>>

    //EDITOR

    @POST("v2/Feed/App")
    fun postFeed(@Body feed: NewFeedModel): Deferred<FeedModel>

    @POST("Feed/App/AddComment")
    fun postComment(@Body comment: FeedNewCommentModel): Deferred<CommentModel>

    /**
     * editFeed decodes its response as EditFeedModel, the same shape it sends, while postFeed
     * returns a full FeedModel.
     */
    @PUT("v2/Feed/Client")
    fun editFeed(@Body feed: EditFeedModel): Deferred<EditFeedModel>

    @PUT("Comment")
    fun editComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("Feed/App/DeleteComment/{id}")
    fun deleteComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * Posts are deleted under the v2 Client path, while comments are deleted under the App path.
     */
    @DELETE("v2/Feed/Client/{id}")
    fun deleteFeed(@Path("id") feedId: Int): Deferred<ResponseBody>

    //REPORT

    @POST("Feed/App/AddReport")
    fun reportFeed(@Body reportModel: ReportModel): Deferred<ResponseBody>

    //OTHER

    @GET
    fun getWebPage(@Url url: String): Deferred<ResponseBody>
}
