/*
 * Shows one feed post or one gallery item above a list of its comments, and lets the user load,
 * page, post, edit and delete those comments. onViewCreated reads the fragment arguments, picks
 * FeedCommentsPresenter or GalleryCommentsPresenter, puts the matching card view at the top of
 * cardContainer and wraps the model in LikableAndSharableViewModel, whose getId() keys every
 * presenter request. The presenter answers through the CommentsContract.View callbacks, which
 * update the adapter, the refresh spinner and the ViewFlipper that swaps the send control for a
 * progress view while a request runs. Edit and delete requests arrive as EventBus events, so
 * registration is tied to the view's lifetime, and editingCommentId decides whether sending posts
 * a new comment or edits an existing one.
 */
package com.ralvevex.app13478.fragment.comments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.comment.EditCommentModel
import com.ralvevex.app13478.model.comment.commentmodel.CommentModel
import com.ralvevex.app13478.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13478.recycler.holder.feed.VideoViewController
import com.ralvevex.app13478.util.AdjustKeyboardUtil
import com.ralvevex.app13478.util.AnimatedLikeViewProvider
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.extension.android.showKeyboard
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.view.CommentGalleryView
import com.ralvevex.app13478.view.CommentSocialOptionsView
import com.ralvevex.app13478.view.feed.BaseFeedVideoView
import com.ralvevex.app13478.view.feed.BaseFeedView
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Subclasses supply the layout, the adapter, the card view for a feed post and how the toolbar
 * title is shown; the layout must hold every view id looked up below.
 */
abstract class BaseCommentsFragment : BaseFragment(), CommentsContract.View {

    companion object {
        val TAG = BaseCommentsFragment::class.java.simpleName
        /**
         * Argument keys; onViewCreated checks the feed model first, so if both are present the
         * feed post is shown and the gallery item is only passed on to
         * LikableAndSharableViewModel.
         */
        @JvmStatic
        protected val EXTRA_FEED_MODEL = "EXTRA_FEED_MODEL"
        @JvmStatic
        protected val EXTRA_GALLERY_ITEM = "EXTRA_GALLERY_ITEM"
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    protected val recycler: RecyclerView by view(R.id.recycler)
    protected val showMore: TextView by view(R.id.show_more)
    protected val commentEditView: EditText by view(R.id.commentText)
    protected val postCommentView: ImageView by view(R.id.post_comment)
    private val viewFlipper: ViewFlipper by view(R.id.post_comment_view_flipper)
    protected val progressBar: ProgressBar by view(R.id.post_comment_progress)
    protected val cardContainer: ViewGroup by view(R.id.main_card_container)
    private val saveButton: TextView by view(R.id.save)
    private val scrollView: NestedScrollView by view(R.id.nested_scroll_view)
    private val socialOptionsView: CommentSocialOptionsView by view(R.id.extra_social_options)

    /**
     * Assigned in onViewCreated according to which argument is present, so nothing may touch it
     * before that.
     */
    override lateinit var presenter: CommentsContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var adapter: BaseCommentAdapter

    private val toolbarTitle: String by lazy {
        getString(R.string.COMMENTS)
    }
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil
    private lateinit var likableViewModel: LikableAndSharableViewModel
    /**
     * Id of the comment being edited, or null when the next send posts a new comment; it is
     * re-applied to the adapter in onViewCreated and onStart so the highlighted comment matches
     * this state.
     */
    private var editingCommentId: Int? = null
    // The video post's player, made with the view and released with it.
    private var videoPlayer: SimpleExoPlayer? = null
    /**
     * Last successful page response; reset to null when a page request fails.
     */
    private var commentPaginationInfo: PaginationResponse<CommentModel>? = null

    override fun isDrawerEnabled(): Boolean = false

    abstract val layoutRes: Int
    abstract val commentAdapter: BaseCommentAdapter
    abstract fun getBaseFeedView(feedModel: FeedModel): BaseFeedView
    abstract fun setToolbarTitle(title: String)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // The host activity is used as the MenuController that both presenters, the gallery card
        // and the video controller receive.
        menuController = castActivity(context, MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(layoutRes, container, false)!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // Registered here and unregistered in onDestroyView, so edit and delete events reach the
        // fragment only while its view exists.
        EventBus.getDefault().register(this)
        // Built for this view; enabled in onStart and disabled in onStop.
        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)
        val arguments = arguments
        if (arguments != null) {
            var resultView: View
            val feedModel = arguments.getParcelable<FeedModel>(EXTRA_FEED_MODEL)
            val albumFile = arguments.getParcelable<AlbumFile>(EXTRA_GALLERY_ITEM)
            if (feedModel != null) {
                presenter = FeedCommentsPresenter(this@BaseCommentsFragment, menuController)
                val feedView = getBaseFeedView(feedModel)
                feedView.bindModel(feedModel)
                if (feedView is AnimatedLikeViewProvider) {
                    // The card's like animation is handed to the social options bar so a like from
                    // either place plays the same animation.
                    socialOptionsView.setAnimatedLikeView((feedView as AnimatedLikeViewProvider).getAnimatedLikeView())
                }
                if (feedView is BaseFeedVideoView) {
                    initVideo(feedView as BaseFeedVideoView, feedModel)
                }
                resultView = feedView
            } else if (albumFile != null) {
                presenter = GalleryCommentsPresenter(this@BaseCommentsFragment, menuController)
                val commentGalleryView = CommentGalleryView(context!!)
                commentGalleryView.setMenuController(menuController)
                commentGalleryView.bindModel(albumFile)
                socialOptionsView.setAnimatedLikeView(commentGalleryView.getAnimatedLikeView())

                resultView = commentGalleryView
            } else {
                // Arguments with neither model cannot be shown, so the fragment fails at once
                // instead of showing an empty card.
                throw IllegalArgumentException("Comments object not supported")
            }
            // Index 0 puts the card before any other child already in the container.
            cardContainer.addView(resultView, 0)
            // Exactly one of feedModel and albumFile is non-null at this point, depending on the
            // branch taken above.
            likableViewModel = LikableAndSharableViewModel(feedModel, albumFile, presenter, this)
        }

        initRecyclerView()
        initSwipeRefresh()
        // First page: no cursor and isPagination false, so the result replaces the adapter list
        // instead of appending.
        presenter.requestCommentsPaginationInfo(likableViewModel.getId(), null, null, false)

        // Restores the edit highlight after the view is recreated while an edit was in progress.
        editingCommentId?.let { adapter.updateEditingComment(it) }

        setListeners()
        socialOptionsView.bindEntity(likableViewModel)
    }

    private fun initVideo(videoView: BaseFeedVideoView, feedModel: FeedModel) {
        // The player is created paused; playback starts only when the user asks for it through the
        // video controller.
        val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        player.playWhenReady = false
        videoPlayer = player

        val userAgent = Util.getUserAgent(context, context!!.applicationInfo.name)
        val factory = DefaultDataSourceFactory(context, userAgent)
        val videoViewController = VideoViewController(menuController, videoView)
        videoViewController.setModel(feedModel)
        // The callback given here throws IllegalStateException if the video controller ever
        // invokes it.
        videoViewController.setExoPlayer(player, factory) {
            throw IllegalStateException("Shouldn't be possible to click button")
        }
    }

    fun setListeners() {
        // Both buttons run the same handler; editingCommentId, not the button, decides between
        // posting and editing.
        postCommentView.setOnClickListener {
            createOnEditFeed()
        }

        saveButton.setOnClickListener {
            createOnEditFeed()
        }

        showMore.setOnClickListener {
            // Pages from adapter.lastCommentId with isPagination true, so the returned comments
            // are appended after those already loaded.
            presenter.requestCommentsPaginationInfo(likableViewModel.getId(), adapter.lastCommentId, null, true)
        }
    }

    private fun initRecyclerView(): RecyclerView {
        val recyclerView = recycler
        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(recyclerView.activity)
        // With reverseLayout, adapter position 0 is drawn at the bottom, so comments added with
        // addFirst appear next to the input field.
        layoutManager.reverseLayout = true
        recyclerView.layoutManager = layoutManager
        val commentAdapter = commentAdapter
        this.adapter = commentAdapter
        recyclerView.adapter = commentAdapter
        return recyclerView
    }

    private fun initSwipeRefresh(): SwipeRefreshLayout {
        val refreshLayoutView = refreshLayout
        refreshLayoutView.setColorSchemeColors(menuController.brandColor)
        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        refreshLayoutView.setOnRefreshListener(this)
        return refreshLayoutView
    }

    override fun onStart() {
        super.onStart()

        adjustKeyboardUtil.enable()

        editingCommentId?.let { adapter.updateEditingComment(it) }
    }

    override fun onStop() {
        super.onStop()
        adjustKeyboardUtil.disable()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        setToolbarTitle(toolbarTitle)
    }

    private fun showSaveButton() {
        postCommentView.visibility = View.GONE
        saveButton.visibility = View.VISIBLE
    }

    private fun showPostButton() {
        postCommentView.visibility = View.VISIBLE
        saveButton.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Clears the spinner so it is not left running if a request is still pending when the
        // fragment resumes.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
        activity?.hideKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")

        // Saves the number of comments currently loaded in the adapter, which counts only the
        // pages fetched so far.
        presenter.saveCommentCount(likableViewModel.getId(), adapter.itemCount)
        EventBus.getDefault().unregister(this)
        videoPlayer?.release()
    }

    private fun createOnEditFeed() {
        // Trimmed first, so a comment of only spaces counts as empty and gets the info toast
        // instead of a request.
        val commentText = commentEditView.getText().toString().trim()
        if (!commentText.isEmpty()) {
            makePostRequest(commentText)
        } else {
            showToast(context!!, R.string.PLEASE_TYPE_A_COMMENT, ToastType.INFO)
        }
    }

    private fun makePostRequest(comment: String) {
        // Switches the flipper to the progress view; every success or error callback for post and
        // edit calls showPrevious to switch it back.
        viewFlipper.showNext()
        // Exactly one request is made: edit when an id is set, otherwise post.
        editingCommentId?.let { presenter.editComment(it, comment) }

        if (editingCommentId == null) {
            presenter.postComment(likableViewModel.getId(), comment)
        }
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        presenter.requestCommentsPaginationInfo(likableViewModel.getId(), null, null, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleteReceived(event: CommentDeleteEvent) {
        Timber.d("onCommentDeleteReceived")
        presenter.deleteComment(event.comment)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentEditReceived(event: CommentEditEvent) {
        Timber.d("onCommentEditReceived")

        // While editing, the save button replaces the post button until onCommentEditSuccess
        // switches them back.
        showSaveButton()
        val comment = event.comment
        editingCommentId = comment.id

        // Non-null here because it was just assigned from comment.id.
        adapter.updateEditingComment(editingCommentId!!)
        // Fill field to editing
        commentEditView.setText(comment.text)
        // Set cursor to end
        commentEditView.requestFocus()
        // A selection at the text length puts the cursor after the last character, e.g. position
        // 12 for a 12-character comment.
        commentEditView.setSelection(commentEditView.getText().length)
        // Show keyboard
        commentEditView.showKeyboard()
    }

    override fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<CommentModel>, isPagination: Boolean) {
        Timber.d("onCommentsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        // A last page hides "show more", so no further pagination request can be started.
        setMoreButtonVisibility(galleryComment.isLast)
        commentPaginationInfo = galleryComment
        val data = galleryComment.data
        // A null or empty page leaves the list as it is, so a refresh that returns no comments
        // keeps the items already shown.
        if (data != null && !data.isEmpty()) {
            if (isPagination) {
                adapter.addLast(data)
            } else {
                adapter.updateList(data)
            }
        }
    }

    private fun setMoreButtonVisibility(isLast: Boolean) {
        showMore.visibleIf(!isLast)
    }

    /**
     * Also stops the spinner so a failed refresh does not keep spinning.
     */
    override fun onCommentsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onCommentsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        showErrorToast(context!!, errorId, errorMsg)
        commentPaginationInfo = null
    }

    override fun onCommentPostSuccess(newComment: CommentModel) {
        Timber.d("onCommentPostSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_POSTED, ToastType.SUCCESS)
        commentEditView.getText().clear()
        // The new comment goes to position 0, the bottom of the reversed list, and the scroll
        // below brings it into view.
        adapter.addFirst(newComment)
        activity?.hideKeyboard()
        scrollView.fullScroll(View.FOCUS_DOWN)
    }

    override fun onCommentEditSuccess(editComment: EditCommentModel) {
        Timber.d("onCommentEditSuccess")
        viewFlipper.showPrevious()
        showToast(context!!, R.string.COMMENT_WAS_EDITED, ToastType.SUCCESS)
        commentEditView.getText().clear()
        // The adapter entry is found by id and given the text returned by the server.
        adapter.edit(editComment.id, editComment.text)

        // Cancel editing
        editingCommentId = null
        showPostButton()
        activity?.hideKeyboard()
    }

    /**
     * Removes the comment from the list only after the server confirms the deletion.
     */
    override fun onCommentDeleteSuccess(comment: CommentModel) {
        Timber.d("onCommentDeleteSuccess")
        showToast(context!!, R.string.COMMENT_WAS_DELETED, ToastType.SUCCESS)
        adapter.delete(comment)
    }

    override fun onCommentRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onCommentRequestError")
        showErrorToast(context!!, errorId, errorMsg)
        // This flips back from the progress view and leaves editingCommentId set, so the save
        // button stays shown while editing and the next save edits the same comment.
        viewFlipper.showPrevious()
        if (editingCommentId != null) showSaveButton() else showPostButton()
    }

    /**
     * Only reports the failure; this fragment keeps no like state of its own.
     */
    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        Timber.d("onToggleLikeError")
        showErrorToast(context!!, errorId, errorMsg)
    }
}
