/*
 * Comments screen in the blueberry style, built on BaseCommentsFragment. It picks the layout and
 * adapter, styles the toolbar, status bar, progress bar and post button with the menu controller's
 * brand color, and shows the feed item's description. A text watcher swaps the post icon's tint
 * between the brand color and a fixed blue as the input empties or fills. The header view is
 * chosen from the feed model's numeric type.
 */
package com.ralvevex.app13478.fragment.comments

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.adapter.comment.BlueberryCommentAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.model.feed.type
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.listener.SimpleTextWatcher
import com.ralvevex.app13478.view.ExpandableTextView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedBookingView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedCouponView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedEventView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedImageView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedMultipleView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedProductView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedTextOnlyView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedUnavailableView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedVideoHostingView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryFeedVideoView

class BlueberryCommentsFragment : BaseCommentsFragment() {

    override val layoutRes = R.layout.fragment_comments_blueberry

    /**
     * A getter, so each read builds a new adapter.
     */
    override val commentAdapter get() = BlueberryCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base call comes first so the views that the later steps tint and fill are set up.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, requireView().findViewById(R.id.statusBar))
        paintViews()
        initTextChangeListener()
        // Only a fragment made from a FeedModel fills the description; one made from an AlbumFile
        // leaves it untouched.
        arguments?.let {
            it.getParcelable<FeedModel>(BaseCommentsFragment.EXTRA_FEED_MODEL)?.description?.let { description ->
                requireView().findViewById<ExpandableTextView>(R.id.comment).text = description
            }
        }
    }

    private fun initTextChangeListener() {
        commentEditView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Empty input shows the brand color, any text the blue, e.g. typing one letter
                // turns the icon blue and deleting it restores the brand color.
                val color = if (s.isEmpty()) {
                    menuController.brandColor
                } else {
                    // context!! requires the fragment to be attached when the text changes.
                    ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
                }
                colorizeDrawable(postCommentView.drawable, color)
            }
        })
    }

    private fun paintViews() = with(menuController) {
        // Read once inside the menuController scope and reused for all three views.
        val brandColor = brandColor
        colorizeDrawable(progressBar.indeterminateDrawable, brandColor)
        colorizeDrawable(postCommentView.drawable, brandColor)
        showMore.setTextColor(brandColor)
    }

    override fun getBaseFeedView(feedModel: FeedModel) =
            when (feedModel.type(menuController.accountManager.isAccountExist())) {
                0 -> BlueberryFeedTextOnlyView(context!!).setMenuController(menuController)
                1 -> BlueberryFeedImageView(context!!).setMenuController(menuController)
                2 -> BlueberryFeedVideoView(context!!).setMenuController(menuController)
                3 -> BlueberryFeedMultipleView(context!!).setMenuController(menuController)
                4,
                5 -> BlueberryFeedProductView(context!!).setMenuController(menuController)
                6 -> BlueberryFeedUnavailableView(context!!).setMenuController(menuController)
                7, 11 -> BlueberryFeedVideoHostingView(context!!).setMenuController(menuController)
                8 -> BlueberryFeedBookingView(context!!).setMenuController(menuController)
                9 -> BlueberryFeedEventView(context!!).setMenuController(menuController)
                10 -> BlueberryFeedCouponView(context!!).setMenuController(menuController)
                else -> throw IllegalArgumentException("Feed type is not support")
            }

    companion object {
        val TAG: String = BlueberryCommentsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(feedModel: FeedModel) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_FEED_MODEL, feedModel)
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile) = BlueberryCommentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
            }
        }
    }
}
