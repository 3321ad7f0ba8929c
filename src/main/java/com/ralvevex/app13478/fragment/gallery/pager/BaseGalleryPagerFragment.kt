/*
 * A full-screen, swipeable pager shows a list of album files, with like, comment and share actions
 * for the file snapped into view. onViewCreated reads the serialized items and the start position,
 * preferring a page the presenter saved when the view was last destroyed. It then builds a
 * horizontal snapping RecyclerView and holds the enter transition until the adapter signals.
 * lastVisiblePosition is the shared state: the scroll listener moves it when scrolling settles,
 * and the like, comment, share and counter code all read it. A like is applied to the model at
 * once and reverted if the presenter reports an error or the fragment stops before a reply.
 */
package com.ralvevex.app13478.fragment.gallery.pager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.tool.ShareMessageBuilder
import com.ralvevex.app13478.recycler.adapter.gallery.GalleryPagerAdapter
import com.ralvevex.app13478.util.ScrollLinearLayoutManager
import com.ralvevex.app13478.util.ShareHelper
import com.ralvevex.app13478.util.initActionBar
import com.ralvevex.app13478.util.preventMultipleClick
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.optionalView
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.TouchImageView

import java.io.Serializable

import timber.log.Timber

/**
 * Subclasses supply only the layout, which must contain the recycler, likeLayout, commentsLayout,
 * shareLayout, count texts and animatedLike views that this class looks up with requireView.
 */
abstract class BaseGalleryPagerFragment :
    BaseFragment(),
    GalleryPagerContract.View {

    /**
     * Resolved from the host in onAttach; it supplies settings, the gallery template, navigation
     * and the file repository.
     */
    protected lateinit var menuController: MenuController
    private lateinit var layoutManager: ScrollLinearLayoutManager
    private lateinit var adapter: GalleryPagerAdapter
    /**
     * Indexed by lastVisiblePosition everywhere, so that value must stay within the list's bounds.
     */
    private lateinit var items: List<AlbumFile>
    override lateinit var presenter: GalleryPagerContract.Presenter
    private lateinit var likeAnimation: Animation

    /**
     * Kept so onPause can cancel a running share and a permission result can be routed to it.
     */
    private var shareHelper: ShareHelper? = null
    /**
     * True from sending a like request until its reply or until onStop gives up on it.
     */
    private var likeToggleReceiving = false
    /**
     * Remembers which file was liked, so a revert hits that file even if the user has swiped away
     * since.
     */
    private var likeToggleItem: AlbumFile? = null
    private var lastVisiblePosition: Int = 0

    private val toolbar: Toolbar? by optionalView(R.id.toolbar)

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryPagerFragment::class.java.simpleName
        private const val ITEMS_EXTRA = "ITEMS_EXTRA"
        private const val POSITION_EXTRA = "POSITION_EXTRA"
        // Not a bundle key; it names the page the presenter saves and restores.
        private const val INTERNAL_POSITION_EXTRA = "INTERNAL_POSITION_EXTRA"
        // Milliseconds to wait before zooming is re-enabled after the shared element transition.
        private const val ESTIMATED_TRANSITION_DURATION = 1000L

        @JvmStatic
        fun createArguments(items: List<AlbumFile>, pos: Int): Bundle {
            return Bundle().apply {
                putSerializable(ITEMS_EXTRA, items as java.io.Serializable)
                putInt(POSITION_EXTRA, pos)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")

        // Define that we will perform postponed shared element transition
        postponeEnterTransition()

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        val hideCommentsAndLikes = menuController.appConfigStorage.appSettings.hideCommentsAndLikes
        requireView().findViewById<LinearLayout>(R.id.likeLayout).visibleIf(!hideCommentsAndLikes)
        requireView().findViewById<LinearLayout>(R.id.commentsLayout).visibleIf(!hideCommentsAndLikes)
        setListeners()
        context?.let { context ->
            requireView().findViewById<ImageView>(R.id.commentsButton).setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    menuController.galleryTemplate.getCommentDrawable()
                )
            )
        }
        val shareTextRes = menuController.galleryTemplate.getShareString()
        val shareText =
            if (shareTextRes != null) resources.getString(shareTextRes) else null
        requireView().findViewById<TextView>(R.id.shareText).text = shareText

        initActionBar()

        // A new presenter is built each time the view is created; the restored page is read back
        // through it.
        presenter = GalleryPagerPresenter(this, menuController)
        // Unchecked cast; the arguments must come from createArguments.
        items = (arguments?.getSerializable(ITEMS_EXTRA) as List<AlbumFile>)
        // -1 means no saved page. First open with pos 3 gives page 3; if onDestroyView saved 5,
        // the recreated view opens on 5.
        lastVisiblePosition =
            if (presenter.getCurrentPage(INTERNAL_POSITION_EXTRA) == -1)
                arguments?.getInt(POSITION_EXTRA)!!
            else
                presenter.getCurrentPage(INTERNAL_POSITION_EXTRA)!!
        likeAnimation = AnimationUtils.loadAnimation(
            context, R.anim.like_appear
        )

        // The recycler must be set up first, because counters read items and the transition
        // callbacks look up views through layoutManager.
        initRecyclerView(lastVisiblePosition)
        updateCounters(lastVisiblePosition)
        handleTransitionStart(lastVisiblePosition)
        handleTransitionEnd(lastVisiblePosition)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved so a recreated view reopens on the same page; onDetach clears it, so a later
        // attach starts from the arguments again.
        presenter.saveCurrentPage(lastVisiblePosition, INTERNAL_POSITION_EXTRA)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.clearCurrentPage(INTERNAL_POSITION_EXTRA)
    }

    private fun handleTransitionStart(lastVisiblePosition: Int) {
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(names: List<String>, sharedElements: Map<String, View>) {
                // Zooming is turned off on the shared image while the transition maps its
                // elements.
                getSharedElement(lastVisiblePosition).disableZooming()
            }
        })
    }

    private fun handleTransitionEnd(lastVisiblePosition: Int) {
        // Re-enable zooming once the shared element transition is expected to be finished
        view?.postDelayed({
            // Skipped if the fragment left the resumed state during the delay.
            if (isResumed) {
                getSharedElement(lastVisiblePosition).enableZooming()
            }
        }, ESTIMATED_TRANSITION_DURATION)
    }

    /**
     * Reads the item view at lastVisiblePosition; the !! throws if that item has no laid-out view.
     */
    private fun getSharedElement(position: Int): TouchImageView {
        return layoutManager.findViewByPosition(lastVisiblePosition)?.let {
            it.findViewById<TouchImageView>(R.id.touchImageView)
        }!!
    }


    override fun onStop() {
        super.onStop()
        Timber.d("onStop")

        // A reply still pending at stop is abandoned, and the optimistic like is undone. A later
        // error then finds the flag false and does not revert a second time.
        if (likeToggleReceiving) {
            likeToggleReceiving = false
            revertPendingLike()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        shareHelper?.attemptCancelTask()
    }

    override fun onResume() {
        super.onResume()
        toolbar?.title = ""
        updateCounters(lastVisiblePosition)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // The result is handed to the current helper once and the helper is then dropped; without
        // a helper it is ignored.
        shareHelper?.let {
            it.onRequestPermissionsResult(requestCode, grantResults)
            shareHelper = null
        }
    }

    protected abstract fun getLayoutId(): Int

    /**
     * Open so subclasses can replace it; by default it does nothing unless the layout has a
     * toolbar.
     */
    open fun initActionBar() {
        toolbar?.let { initActionBar(menuController, it) }
    }

    private fun setListeners() {
        requireView().findViewById<LinearLayout>(R.id.likeLayout).setOnClickListener {
            Timber.d("onLikeClicked")
            view?.let { preventMultipleClick(it) }
            // The model and counters change first, then the flag and item are set before the
            // request, so the flag is already true even if the presenter answers at once.
            toggleLike()
            likeToggleReceiving = true
            likeToggleItem = currentItem()
            presenter.requestToggleLike(currentItem().id)
        }

        requireView().findViewById<LinearLayout>(R.id.commentsLayout).setOnClickListener {
            Timber.d("onCommentsClicked")
            view?.let { preventMultipleClick(it) }
            menuController.navigationController.goComments(currentItem())
        }

        requireView().findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            Timber.d("onShareClicked")
            view?.let { preventMultipleClick(it) }
            // The share count is requested before the share itself runs, whether or not the share
            // completes.
            presenter.requestIncrementAmountOfShares(currentItem().id)
            val message = ShareMessageBuilder.createShareGalleryMessage(
                it.context,
                menuController.appConfigStorage.appSettings.shareConfig.app
            )
            val currentFile = items[lastVisiblePosition]
            // Types other than IMAGE and VIDEO are shared as images.
            val serverType = when (currentFile.type) {
                AlbumFileType.IMAGE -> ServerAttachmentType.IMAGE
                AlbumFileType.VIDEO -> ServerAttachmentType.VIDEO
                else -> ServerAttachmentType.IMAGE
            }
            val shareAttachment = ServerAttachment(fileName = currentFile.fileName, type = serverType)
            // A new helper replaces any earlier one, so only the latest share can be cancelled or
            // receive permission results.
            shareHelper = ShareHelper(this, message, shareAttachment, menuController.fileRepository,
                menuController.appConfigStorage.appBrand)
            shareHelper?.share()
        }
    }

    private fun initRecyclerView(position: Int) {
        requireView().findViewById<RecyclerView>(R.id.recycler).setHasFixedSize(true)
        context?.let {
            layoutManager = ScrollLinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        // The first callback locks paging while the adapter reports loading; the second releases
        // the enter transition postponed in onCreateView.
        adapter =
            GalleryPagerAdapter(menuController, { isLoading ->
                // Disable paging while the adapter reports true
                layoutManager.setScrollEnabled(!isLoading)
            }, {
                // Start the postponed enter transition
                startPostponedEnterTransition()
            })
        adapter.addAll(items)
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // Makes each swipe settle on exactly one item, like a page.
        PagerSnapHelper().attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recycler))
        requireView().findViewById<RecyclerView>(R.id.recycler).scrollToPosition(position)
        requireView().findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // This is -1 mid-swipe when no item is fully visible. Settling from 2 to 3
                // refreshes item 2, shows item 3's counters and sets lastVisiblePosition to 3.
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    position != lastVisiblePosition && position != -1) {
                    adapter.notifyItemChanged(lastVisiblePosition)
                    updateCounters(position)
                    lastVisiblePosition = position
                }
            }
        })
    }

    internal fun updateCounters(position: Int) {
        Timber.d("updateCounters")
        // The position must index into items; both counters are redrawn from that file's model
        // values.
        val current = items[position]
        updateLikeIndicator(current)
        updateCommentsCounter(current)
    }

    private fun updateLikeIndicator(item: AlbumFile) {
        val likeString = menuController.galleryTemplate.getLikeString()
        val likeText = likeString?.let {
            // Picks the plural form for the count and formats the count into it, so 1 and 5 likes
            // can read differently. Without a template string, only the bare number is shown.
            resources.getQuantityString(it, item.amountOfLikes, item.amountOfLikes)
        }
        requireView().findViewById<TextView>(R.id.likesCount).text = likeText ?: item.amountOfLikes.toString()
        requireView().findViewById<ImageView>(R.id.likeButton).setImageResource(
            if (item.isLiked) R.drawable.ic_gallery_like_pressed
            else R.drawable.ic_gallery_like_normal
        )
    }

    private fun updateCommentsCounter(item: AlbumFile) {
        val commentsString = menuController.galleryTemplate.getCommentsString()
        val commentsText = commentsString?.let {
            resources.getQuantityString(it, item.amountOfComments, item.amountOfComments)
        }
        requireView().findViewById<TextView>(R.id.commentsCount).text = commentsText ?: item.amountOfComments.toString()
    }

    private fun toggleLike() {
        // revertPendingLike calls this same method on the remembered file to undo the change, so
        // it acts as a toggle on the model.
        presenter.updateLikesInModel(currentItem())
        updateCounters(lastVisiblePosition)
    }

    private fun revertPendingLike() {
        // Uses the remembered file, not the current page, because the user may have swiped since
        // liking.
        likeToggleItem?.let { presenter.updateLikesInModel(it) }
        likeToggleItem = null
        updateCounters(lastVisiblePosition)
    }

    private fun currentItem() = items[lastVisiblePosition]

    override fun isDrawerEnabled() = false

    override fun onToggleLikeSuccess() {
        // Success only ends the pending state; the optimistic change stays in the model.
        likeToggleReceiving = false
    }

    override fun onToggleLikeError(errorId: Int?, errorMsg: String?) {
        // The flag is read before clearing, so a revert already done by onStop is not repeated,
        // which would toggle the like back.
        val wasPending = likeToggleReceiving
        likeToggleReceiving = false
        context?.let {
            showErrorToast(it, errorId, errorMsg)
        }
        if (wasPending) {
            revertPendingLike()
        }
    }

    override fun startLikeAnimation() {
        // Shows the overlay for the length of the animation; the listener hides it again. It goes
        // through view? because the view may be gone by then.
        requireView().findViewById<ImageView>(R.id.animatedLike).visibility = View.VISIBLE
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view?.findViewById<ImageView>(R.id.animatedLike)?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        requireView().findViewById<ImageView>(R.id.animatedLike).startAnimation(likeAnimation)
    }
}
