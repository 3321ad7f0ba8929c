/*
 * Shows the news feed in a violet theme, building on BaseNewsFeedFragment for the list, the menu
 * and navigation. It styles the toolbar together with a separate status bar view, and it separates
 * rows with a LineDividerItemDecorator built from a drawable. The options menu shows the add-feed
 * item only when app settings allow posting, and choosing that item opens the new-post screen
 * before the base class handles it.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.view

import timber.log.Timber

class VioletNewsFeedFragment : BaseNewsFeedFragment() {
    
    companion object {
        @JvmStatic
        fun newInstance(): VioletNewsFeedFragment {
            return VioletNewsFeedFragment()
        }

        val TAG = VioletNewsFeedFragment::class.java.simpleName
    }

    /**
     * Bound lazily from the inflated layout, so it is usable only once the view exists.
     */
    private val statusBar: View by view(R.id.statusBar)

    override val layoutResId: Int = R.layout.fragment_news_feed_violet
    override val menuResource: Int = R.menu.menu_feed_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so toolbar, recycler and statusBar all exist by then.
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        recycler.setBackgroundColor(Color.WHITE)
    }
    
    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun itemDecoration(): RecyclerView.ItemDecoration {
        // Throws if the fragment is detached (context!!) or if the drawable cannot be loaded
        // (divider!!).
        val divider = ContextCompat.getDrawable(context!!, R.drawable.divider_feed_violet)
        return LineDividerItemDecorator(divider!!)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The menu resource must contain this id, because a null result would fail the non-null
        // parameter of hidePostFeedIfNeed.
        val addMenuItem = menu.findItem(R.id.menu_item_add_feed)
        hidePostFeedIfNeed(addMenuItem)
    }

    private fun hidePostFeedIfNeed(addMenuItem: MenuItem) {
        // Checked each time the menu is prepared, so a settings change shows on the next menu
        // refresh.
        addMenuItem.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(SubstanceNewsFeedFragment.TAG, "onNewPostClicked")
            menuController.navigationController.goNewPost()
        }
        // The result still comes from the base class, even after navigating.
        return super.onOptionsItemSelected(item)
    }
}
