/*
 * Presenter behind the news feed screen: it sends delete, like and pagination requests to the feed
 * repository on its coroutine context and passes results or errors back to the view. Four small
 * repositories (incoming posts, edited owners, comment counters, edited feeds) are created on
 * their first poll and handed to addCloseable. Each poll gives only the first queued item to the
 * view and then removes it. Sharing keeps one ShareHelper between shareFeed and the permission
 * result, which clears it, and onPause cancels its task. Pagination keeps the id of the last
 * received item as the cursor for the next page.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13478.db.repository.feed.CommentCounterRepository
import com.ralvevex.app13478.db.repository.feed.EditFeedRepository
import com.ralvevex.app13478.db.repository.feed.EditOwnerRepository
import com.ralvevex.app13478.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.feed.FeedLikesSnapshot
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.util.ShareHelper
import com.ralvevex.app13478.util.extension.model.feed.descriptionByType
import com.ralvevex.app13478.util.extension.model.feed.firstAttachment
import timber.log.Timber

class BaseNewsFeedPresenter(private val view: BaseNewsFeedContract.View, 
        private val menuController: MenuController) : BaseNewsFeedContract.Presenter() {

    private val feedRepository = menuController.feedRepository
    private val appBrand = menuController.appConfigStorage.appBrand
    private val appSettings = menuController.appConfigStorage.appSettings
    private val serverScreenTitle = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.FEED)
    /**
     * Taken from the menu controller only on first use, by getStoredFeedModel or clearLikeStorage.
     */
    private val likesStorage: LikesConterSharePrefStorage by lazy { menuController.likeStorage }

    /**
     * Kept so a permission result can be forwarded to the helper made by the last share; set back
     * to null once that result has been forwarded.
     */
    private var shareHelper: ShareHelper? = null
    private var incomingFeedRepository: IncomingFeedRepository? = null
    private var editOwnerRepository: EditOwnerRepository? = null
    private var commentCounterRepository: CommentCounterRepository? = null
    private var editFeedRepository: EditFeedRepository? = null
    /**
     * Pagination cursor: the id of the last item of the latest non-empty page, or null to request
     * from the start.
     */
    private var lastId: Int? = null

    override fun onPause() {
        Timber.v(TAG, "onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun shareFeed(fragment: Fragment, model: FeedModel) {
        Timber.v(TAG, "shareFeed")
        // Each share replaces any earlier helper; the text depends on shareConfig, see
        // getSharedText.
        shareHelper = ShareHelper(fragment, getSharedText(model), model.firstAttachment, menuController.fileRepository, appBrand)
        shareHelper!!.share()
    }

    override fun requestFeedDelete(feed: FeedModel) {
        Timber.v(TAG, "requestFeedDelete")
        feedRepository.deleteFeed(feed.id, coroutineContext, { view.onFeedDeleted(feed) }, view::showErrorMessage)
    }

    override fun requestToggleLike(feed: FeedModel, adapter: RecyclerView.Adapter<*>) {
        Timber.v(TAG, "requestToggleLike")
        // A new ToggleLikeSubscriber is built for every toggle, and the adapter is passed along
        // with the feed.
        ToggleLikeSubscriber(feedRepository).request(coroutineContext, feed, adapter, { view.likeRequestSuccess(feed) }, view::showErrorMessage)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.v(TAG, "onRequestPermissionsResult")
        // Acts only when a share is pending; the helper is dropped afterwards, so a second result
        // arriving later is ignored.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    override fun getStoredFeedModel() {
        // When the storage holds no snapshot, FeedLikesSnapshot(-1, -1) goes to the view instead
        // of null.
        view.updateLikeCounter(likesStorage.getCount() ?: FeedLikesSnapshot(-1, -1))
    }

    override fun clearLikeStorage() {
        likesStorage.clearStorage()
    }

    override fun tryGetIncomingPost() {
        if (incomingFeedRepository == null) {
            // Created once on the first poll and handed to addCloseable; later calls reuse it.
            incomingFeedRepository = IncomingFeedRepository().also { addCloseable(it) }
        }

        // Only the first queued post is delivered per call and removed once the view has it, so
        // repeated calls drain the queue one item at a time.
        incomingFeedRepository?.first()?.let {
            view.addNewFeed(it)
            incomingFeedRepository!!.remove(it)
        }
    }

    override fun tryGetEditedOwnerModel() {
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository().also { addCloseable(it) }
        }
        // Same pattern as tryGetIncomingPost: create on first use, deliver the first item, then
        // remove it.
        editOwnerRepository!!.first()?.let {
            view.updateOwnerData(it)
            editOwnerRepository!!.remove(it)
        }
    }

    override fun tryGetCommentsCounter() {
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository().also { addCloseable(it) }
        }
        commentCounterRepository!!.first()?.let {
            view.updateCommentCounter(it)
            commentCounterRepository!!.remove(it)
        }
    }

    override fun tryGetEditFeed() {
        if (editFeedRepository == null) {
            editFeedRepository = EditFeedRepository().also { addCloseable(it) }
        }
        editFeedRepository!!.first()?.let {
            view.editFeed(it)
            editFeedRepository!!.remove(it)
        }
    }

    override fun canUserPostFeed() = appSettings.canUserPostFeed

    override fun serverScreenTitle() = serverScreenTitle

    override fun requestFeedPaginationInfo(isPagination: Boolean) {
        // A call without pagination resets the cursor so the first page is fetched; after pages
        // ending at ids 40 and then 20, lastId is 20, and a refresh sends null.
        lastId = if (isPagination) lastId else null
        feedRepository.requestFeedPaginationInfo(lastId, coroutineContext, { response ->
            response.data?.let {
                // A missing or empty page leaves lastId unchanged, so the next pagination call
                // asks for the same position again.
                if (it.isNotEmpty()) {
                    lastId = it.last().id
                }
            }

            view.hideLoading()
            view.onFeedPaginationInfoResponseSuccess(response, isPagination)
        }, { code, message ->
            view.hideLoading()
            // A missing or empty message is reported as the stopped-application error key
            view.onFeedListRequestError(code, if (message.isNullOrEmpty()) "ERROR_APPLICATION_IS_STOPPED" else message)
        })
    }

    private fun getSharedText(model: FeedModel): String {
        // With a replaceableKey set, the text is the feed description plus a link built from this
        // feed's id; without one, shareConfig.app is shared as it is.
        return if (appSettings.shareConfig.replaceableKey != null) {
            "${model.descriptionByType()}\n${ShareHelper.getFeedShareLink(appSettings.shareConfig, model.id.toString())}"
        } else {
            appSettings.shareConfig.app
        }
    }

    companion object {
        private val TAG = BaseNewsFeedPresenter::class.java.simpleName
    }

}
