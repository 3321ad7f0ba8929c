/*
 * Shows the comments screen in the violet style. It gives the base fragment its layout, its
 * adapter, a title setter and a header feed view chosen by type code from the violet view set.
 * onViewCreated also colors the progress bar, the postCommentView icon and the showMore text with
 * the menu controller's brand color. It adds a vertical divider between comment rows and watches
 * the comment input, so the icon shows the brand color while the input is empty and a fixed blue
 * once text is present. The post description appears only when the feed-model factory built the
 * fragment.
 */
package com.ralvevex.app13478.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13478.recycler.adapter.comment.VioletCommentAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.model.feed.type
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.listener.SimpleTextWatcher
import com.ralvevex.app13478.view.ExpandableTextView
import com.ralvevex.app13478.view.feed.BaseFeedView
import com.ralvevex.app13478.view.feed.violet.VioletFeedBookingView
import com.ralvevex.app13478.view.feed.violet.VioletFeedCouponView
import com.ralvevex.app13478.view.feed.violet.VioletFeedEventView
import com.ralvevex.app13478.view.feed.violet.VioletFeedImageView
import com.ralvevex.app13478.view.feed.violet.VioletFeedMultipleView
import com.ralvevex.app13478.view.feed.violet.VioletFeedProductView
import com.ralvevex.app13478.view.feed.violet.VioletFeedTextOnlyView
import com.ralvevex.app13478.view.feed.violet.VioletFeedUnavailableView
import com.ralvevex.app13478.view.feed.violet.VioletFeedVideoHostingView
import com.ralvevex.app13478.view.feed.violet.VioletFeedVideoView
import kotlin.jvm.JvmStatic

class VioletCommentsFragment : BaseCommentsFragment() {

    override val layoutRes = R.layout.fragment_comments_violet

    /**
     * by lazy builds the adapter once, on first read, and returns that same instance afterwards,
     * so menuController must be usable at that first read.
     */
    override val commentAdapter: BaseCommentAdapter by lazy { VioletCommentAdapter(menuController) }

    override fun setToolbarTitle(title: String) {
        // Writes straight to the base toolbar, which initVioletToolbarAndStatusBar also receives
        // and styles.
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, view.findViewById(R.id.statusBar))
        // paintViews runs before the watcher is attached, so the icon starts in the brand color,
        // matching the watcher's empty-input case.
        paintViews()
        initTextChangeListener()
        // Each onViewCreated call adds one vertical DividerItemDecoration, which draws a line
        // between recycler rows.
        recycler.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // This is null for gallery-item instances, which carry no EXTRA_FEED_MODEL, so the comment
        // view then keeps its layout text.
        val feedDescription = arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.description
        feedDescription?.let {
            view.findViewById<ExpandableTextView>(R.id.comment).setText(feedDescription)
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            // Runs after every edit. Typing "a" turns the icon blueberry blue, and deleting back
            // to an empty field restores the brand color. context!! throws if an edit arrives
            // while the fragment is detached.
            override fun afterTextChanged(s: Editable) {
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    ContextCompat.getColor(this@VioletCommentsFragment.context!!, R.color.blueberry_blue_color)
                }
                postCommentView.drawable.colorizeDrawable(color)
            }
        })
    }

    /**
     * Sets the starting brand color. colorizeDrawable acts on the drawables taken from progressBar
     * and postCommentView, while showMore gets a plain text color.
     */
    private fun paintViews() {
        val mainColor = menuController.brandColor
        progressBar.indeterminateDrawable.colorizeDrawable(mainColor)
        postCommentView.drawable.colorizeDrawable(mainColor)
        showMore.setTextColor(mainColor)
    }

    /**
     * The type code comes from FeedModel.type using the account-exists flag. Codes 4 and 5 share
     * the product view, 7 and 11 share the video hosting view, and any unlisted code throws.
     * context!! fails when the fragment is detached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Numeric feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> VioletFeedTextOnlyView(this.context!!).setMenuController(menuController)
            1 -> VioletFeedImageView(this.context!!).setMenuController(menuController)
            2 -> VioletFeedVideoView(this.context!!).setMenuController(menuController)
            3 -> VioletFeedMultipleView(this.context!!).setMenuController(menuController)
            4, 5 -> VioletFeedProductView(this.context!!).setMenuController(menuController)
            6 -> VioletFeedUnavailableView(this.context!!).setMenuController(menuController)
            7, 11 -> VioletFeedVideoHostingView(this.context!!).setMenuController(menuController)
            8 -> VioletFeedBookingView(this.context!!).setMenuController(menuController)
            9 -> VioletFeedEventView(this.context!!).setMenuController(menuController)
            10 -> VioletFeedCouponView(this.context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not supported")
        }
    }

    companion object {
        /**
         * Holds the simple class name, "VioletCommentsFragment".
         */
        val TAG = VioletCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel): VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): VioletCommentsFragment {
            return VioletCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }
}
