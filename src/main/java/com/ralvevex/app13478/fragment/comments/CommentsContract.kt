/*
 * Declares the contract between a comments screen and its presenter. The presenter's abstract
 * methods load pages of comments, post, delete, edit, toggle likes and store like and comment
 * counts. The view receives results and errors through its callbacks. Sharing methods have empty
 * default bodies.
 */
package com.ralvevex.app13478.fragment.comments

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

interface CommentsContract {

    /**
     * Because the view is also a refresh listener, every implementer must handle swipe-to-refresh.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        /**
         * Carries the same isPagination flag that requestCommentsPaginationInfo takes.
         */
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean)

        fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentRequestError(errorId: Int?, errorMsg: String?)

        fun onCommentPostSuccess(newComment: CommentModel)

        fun onCommentDeleteSuccess(comment: CommentModel)

        fun onCommentEditSuccess(editComment: EditCommentModel)

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * The id and count are nullable, so callers may leave out a starting point or page size.
         */
        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun postComment(commentsObjectId: Int, comment: String)

        abstract fun deleteComment(comment: CommentModel)

        abstract fun editComment(id: Int, comment: String)

        abstract fun requestToggleLike(itemId: Int)

        abstract fun saveFeedLikes(feedModel: FeedModel?)

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)

        /**
         * Empty bodies let presenters that don't share skip overriding; calling them then does
         * nothing.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        }

        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        }
    }
}
