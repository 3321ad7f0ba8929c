/*
 * Drives the screen that lists the user's own feed posts. It loads them page by page from the
 * account repository, toggles likes, deletes and shares posts, and passes results or errors back
 * to the view. Paging state lives in lastId, a cursor that a fresh load clears and each non-empty
 * page moves to its last item's id. The current ShareHelper is kept in a field so that onPause can
 * cancel its pending task.
 */
package com.ralvevex.app13478.fragment.history.myfeedlist

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import com.ralvevex.app13478.fragment.feed.newsfeed.ToggleLikeSubscriber
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.ShareHelper
import com.ralvevex.app13478.util.extension.model.feed.descriptionByType
import com.ralvevex.app13478.util.extension.model.feed.firstAttachment

import timber.log.Timber

class MyFeedListPresenter(private val view: MyFeedListContract.View,
                          private val menuController: MenuController) : MyFeedListContract.Presenter() {
    private val myAccountRepository: MyAccountRepository = menuController.myAccountRepository
    private val feedRepository: FeedRepository = menuController.feedRepository
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings

    /**
     * Cursor for the next page; null asks the repository for the first page.
     */
    private var lastId: Int? = null

    /**
     * Holds only the most recent share, since each shareFeed call replaces it.
     */
    private var shareHelper: ShareHelper? = null

    override fun onPause() {
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.d("requestToggleLike")
        val subscriber = ToggleLikeSubscriber(feedRepository)
        // The trailing callback only forwards a result code and message to the view's error
        // display.
        subscriber.request(coroutineContext, feed, adapter) { resultCode, resultMessage ->
            view.showErrorMessage(resultCode, resultMessage)
        }
    }

    override fun shareFeed(fragment: Fragment, feed: FeedModel) {
        Timber.d("shareFeed")
        shareHelper = ShareHelper(fragment, getSharedText(feed), feed.firstAttachment, menuController.fileRepository, appBrand)
        shareHelper?.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.d("requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, {
            view.onFeedDeleted(feed)
        }, { resultCode, responseMessage -> view.showErrorMessage(resultCode, responseMessage) })
    }

    /**
     * Example: for post id 42 the text is the post's type-based description, a newline, then the
     * share link built from the share config and "42".
     */
    private fun getSharedText(model: FeedModel) = model.descriptionByType() + "\n" + ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())

    override fun requestUserFeedList(isPagination: Boolean) {
        Timber.d("requestUserFeedList")

        // A call without pagination restarts from the first page by clearing the cursor.
        lastId = if (isPagination) lastId else null
        val onSuccess: (PaginationResponse<FeedModel>) -> Unit = {
            if (!it.data.isNullOrEmpty()) {
                lastId = it.data.last().id
            }
            view.onFeedPaginationInfoResponseSuccess(it, isPagination)
            view.hideLoading()
        }
        // Both callbacks hide the loading indicator, so it clears whether the request succeeds or
        // fails.
        val onError: (Int?, String?) -> Unit = { resultCode, responseMessage ->
            view.showErrorMessage(resultCode, responseMessage)
            view.hideLoading()
        }

        myAccountRepository.getMyFeedPaginationInfo(lastId, null, coroutineContext, onSuccess, onError)
    }
}
