/*
 * Provides the substance-styled screen for writing or editing a feed post on top of
 * BaseNewPostFragment, which drives the shared behaviour. It supplies the layout, a two-column
 * attachment grid, the link preview view and the title handling. Instances come from newInstance,
 * which stores the post being edited, or null for a new post, in the arguments.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.feed.BaseNewPostOgView
import com.ralvevex.app13478.view.feed.substance.SubstanceNewPostPostOgView
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewPostFragment : BaseNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_substance

    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(context, ATTACHMENT_COLUMN_COUNT)
    }

    /**
     * This is a getter, not a stored value, so each read builds a new preview view. It needs an
     * attached fragment because context is forced non-null.
     */
    override val ogView: BaseNewPostOgView
        get() = SubstanceNewPostPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.v(TAG, "onViewCreated")
        sendImage.setImageResource(R.drawable.ic_feed_post_substance)
        initSubstanceToolbar(menuController, view.findViewById(R.id.substanceToolbar), toolbar)
        // The base setup runs only after the send icon and the toolbar have been set here.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        // The toolbar is looked up again on each call, and this throws if the fragment has no view
        // yet.
        view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    companion object {
        val TAG: String = SubstanceNewPostFragment::class.java.simpleName
        private const val ATTACHMENT_COLUMN_COUNT = 2

        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): SubstanceNewPostFragment {
            val fragment = SubstanceNewPostFragment()
            val args = Bundle().apply {
                putParcelable(EDITING_FEED_EXTRA, editingFeed)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
