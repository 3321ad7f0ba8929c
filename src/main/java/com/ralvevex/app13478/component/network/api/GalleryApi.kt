/*
 * Declares the Retrofit endpoints for the gallery. They page through albums and through the files
 * of one album or of all albums, and they toggle a file's like and count its shares. They also
 * handle the comment thread on a file. The paging calls take optional id and count values, and
 * Retrofit leaves each one out of the query when it is null.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryApi {

    @GET("v2/Album")
    fun getGalleryAlbums(@Query("id") id: Int?,
                         @Query("count") count: Int?): Deferred<PaginationResponse<Album>>

    /**
     * albumId is nullable as well; when it is null the query carries only id and count, and only
     * those that are set.
     */
    @GET("v2/AlbumFiles")
    fun getGalleryAlbumItems(@Query("albumId") albumId: Int?,
                             @Query("id") id: Int?,
                             @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    /**
     * This call has the same paging shape as getGalleryAlbumItems, but it has no album filter and
     * uses a path without the v2 prefix.
     */
    @GET("AlbumFiles/All")
    fun getGalleryAlbumAllItems(@Query("id") id: Int?,
                             @Query("count") count: Int?): Deferred<PaginationResponse<AlbumFile>>

    @POST("AlbumFiles/Like")
    fun toggleAlbumItemLike(@Body toggleAlbumItemLikeModel: ToggleAlbumItemLikeModel): Deferred<ResponseBody>

    /**
     * Comments are created, edited and removed through the one AlbumFileComment resource with
     * POST, PUT and DELETE, while reading them goes through
     * getGalleryAlbumFileCommentsPaginationInfo below.
     */
    @POST("AlbumFileComment")
    fun postGalleryComment(@Body comment: GalleryNewCommentModel): Deferred<CommentModel>

    @PUT("AlbumFileComment")
    fun editGalleryComment(@Body comment: EditCommentModel): Deferred<ResponseBody>

    @DELETE("AlbumFileComment/{id}")
    fun deleteGalleryComment(@Path("id") commentId: Int): Deferred<ResponseBody>

    /**
     * The file id sits in the path and is required, whereas the id and count query values are
     * optional.
     */
    @GET("AlbumFile/Comments/{albumFileId}")
    fun getGalleryAlbumFileCommentsPaginationInfo(@Path("albumFileId") albumFileId: Int,
                                                  @Query("id") id: Int?,
                                                  @Query("count") count: Int?): Deferred<PaginationResponse<CommentModel>>

    /**
     * This POST has no body and only names the file in the path; the response body is returned
     * raw.
     */
    @POST("AlbumFiles/IncrementAmountOfShares/{albumFileId}")
    fun incrementAmountOfShares(@Path("albumFileId") albumFileId: Int): Deferred<ResponseBody>
}
