/*
 * Shows the news feed inside a custom substance toolbar, building on BaseNewsFeedFragment for the
 * list, the menu and navigation. It supplies its own layout, menu and row divider. Once the base
 * class has built the view, onViewCreated wires the custom toolbar through menuController and
 * paints the list white. The options menu then shows the add-feed item only when app settings
 * allow posting, and choosing that item opens the new-post screen before the base class handles
 * it.
 */
package com.ralvevex.app13478.fragment.feed.newsfeed

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceNewsFeedFragment : BaseNewsFeedFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceNewsFeedFragment = SubstanceNewsFeedFragment()

        val TAG = SubstanceNewsFeedFragment::class.java.simpleName
    }

    /**
     * Bound lazily from the inflated layout, so it can only be read once the view exists, from
     * onViewCreated on.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val menuResource = R.menu.menu_feed_substance
    override val layoutResId = R.layout.fragment_news_feed_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must follow super.onViewCreated, because toolbar and recycler come from the view the
        // base class set up.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        recycler.setBackgroundColor(Color.WHITE)
    }

    /**
     * The title goes to the custom toolbar layout, not to the base toolbar.
     */
    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun itemDecoration(): DividerItemDecoration {
        // context!! throws if this is called while the fragment is detached.
        val divider = DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL)
        divider.setDrawable(context!!.resources.getDrawable(R.drawable.recycler_substance_feed_line_divider))
        return divider
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val addMenuItem = menu.findItem(R.id.menu_item_add_feed)
        // Checked each time the menu is prepared, so a change in canUserPostFeed shows on the next
        // menu refresh.
        hidePostFeedIfNeed(addMenuItem)
    }

    private fun hidePostFeedIfNeed(addMenuItem: MenuItem) {
        addMenuItem.isVisible = menuController.appConfigStorage.appSettings.canUserPostFeed
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_add_feed) {
            Timber.v(TAG, "onNewPostClicked")
            // Navigation runs first, and the result still comes from the base class rather than
            // returning true here.
            menuController.navigationController.goNewPost()
        }
        return super.onOptionsItemSelected(item)
    }
}
