/*
 * Blueberry-styled news feed fragment that supplies its own menu, layout and list spacing. It
 * styles the toolbar and status bar through the menu controller and shows a brand-coloured
 * new-post button only when the presenter says the user may post.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import timber.log.Timber

class BlueberryNewsFeedFragment : BaseNewsFeedFragment() {

    override val menuResource = R.menu.menu_blueberry_cart
    override val layoutResId = R.layout.fragment_news_feed_blueberry

    private val statusBar by view<View>(R.id.status_bar)
    private val newPostBtn by view<View>(R.id.newPostButton)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        // The click listener is attached in every case; only the button's visibility and colour
        // depend on canUserPostFeed.
        newPostBtn.visibleIf(presenter.canUserPostFeed())
        if (presenter.canUserPostFeed()) {
            newPostBtn.colorizeBackgroundShape(menuController.brandColor)
        }
        newPostBtn.setOnClickListener { onNewPostClicked(it) }
    }

    private fun onNewPostClicked(view: View) {
        Timber.v(TAG, "onNewPostClicked")
        // Opens the new post screen through the shared navigation controller; the clicked view is
        // not used.
        menuController.navigationController.goNewPost()
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * Spacing between list rows comes from a VerticalSpaceItemDecoration built with the fragment's
     * context.
     */
    override fun itemDecoration(): RecyclerView.ItemDecoration = VerticalSpaceItemDecoration(context)

    companion object {

        val TAG = BlueberryNewsFeedFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = BlueberryNewsFeedFragment()

    }

}
