/*
 * Shows the comments screen in the substance style. Its overrides supply the hooks that
 * BaseCommentsFragment declares: the layout, the comment adapter, how the title is set, and a
 * header feed view chosen from the post's numeric type code. onViewCreated then connects the
 * layout's substanceToolbar and shows the post description. Instances are built through the two
 * newInstance factories. Each factory puts either a feed model or a gallery item into the
 * arguments, and only the feed-model path fills in the description.
 */
package com.ralvevex.app13478.fragment.comments

import android.os.Bundle
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.adapter.comment.BaseCommentAdapter
import com.ralvevex.app13478.recycler.adapter.comment.SubstanceCommentAdapter
import com.ralvevex.app13478.util.extension.model.feed.type
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.ExpandableTextView
import com.ralvevex.app13478.view.feed.BaseFeedView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedBookingView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedCouponView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedEventView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedImageView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedMultipleView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedProductView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedTextOnlyView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedUnavailableView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedVideoHostingView
import com.ralvevex.app13478.view.feed.substance.SubstanceFeedVideoView
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import kotlin.jvm.JvmStatic

class SubstanceCommentsFragment : BaseCommentsFragment() {
    override val layoutRes = R.layout.fragment_comments_substance

    /**
     * A custom getter with no backing field, so each read builds a new SubstanceCommentAdapter
     * around the current menuController.
     */
    override val commentAdapter: BaseCommentAdapter
        get() = SubstanceCommentAdapter(menuController)

    override fun setToolbarTitle(title: String) {
        // view!! throws if this is called before the view exists or after it is destroyed. The
        // title goes to the layout's substanceToolbar, not to the base toolbar.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    /**
     * FeedModel.type computes the code using whether an account exists. Codes 4 and 5 both give
     * the product view, 7 and 11 both give the video hosting view, and any unlisted code, such as
     * 12, throws. context!! fails if the fragment is not attached.
     */
    override fun getBaseFeedView(feedModel: FeedModel): BaseFeedView {
        // Numeric feed type codes as returned by FeedModel.type()
        return when (feedModel.type(menuController.accountManager.isAccountExist())) {
            0 -> SubstanceFeedTextOnlyView(this.context!!).setMenuController(menuController)
            1 -> SubstanceFeedImageView(this.context!!).setMenuController(menuController)
            2 -> SubstanceFeedVideoView(this.context!!).setMenuController(menuController)
            3 -> SubstanceFeedMultipleView(this.context!!).setMenuController(menuController)
            4, 5 -> SubstanceFeedProductView(this.context!!).setMenuController(menuController)
            6 -> SubstanceFeedUnavailableView(this.context!!).setMenuController(menuController)
            7, 11 -> SubstanceFeedVideoHostingView(this.context!!).setMenuController(menuController)
            8 -> SubstanceFeedBookingView(this.context!!).setMenuController(menuController)
            9 -> SubstanceFeedEventView(this.context!!).setMenuController(menuController)
            10 -> SubstanceFeedCouponView(this.context!!).setMenuController(menuController)
            else -> throw IllegalArgumentException("Feed type is not support")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initSubstanceToolbar receives both the layout's substanceToolbar and the base toolbar,
        // together with the menu controller.
        initSubstanceToolbar(menuController, view.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar), toolbar)

        // This is null unless the feed-model factory built the fragment. A gallery-item instance
        // has no EXTRA_FEED_MODEL, so the comment view keeps its layout text.
        val feedDescription = arguments?.getParcelable<FeedModel>(EXTRA_FEED_MODEL)?.description
        feedDescription?.let {
            view.findViewById<ExpandableTextView>(R.id.comment).setText(feedDescription)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(feedModel: FeedModel): SubstanceCommentsFragment {
            // The model travels in the arguments Bundle, which Android restores when it recreates
            // the fragment.
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_FEED_MODEL, feedModel)
                }
            }
        }

        @JvmStatic
        fun newInstance(galleryItem: AlbumFile): SubstanceCommentsFragment {
            return SubstanceCommentsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_GALLERY_ITEM, galleryItem)
                }
            }
        }
    }
}
