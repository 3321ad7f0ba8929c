/*
 * Substance-styled author header for a feed post. On top of the base click handling, a tap on the
 * menu button opens a popup menu. Whether that menu offers report, or edit and delete, depends on
 * whether the post is the user's own.
 */
package com.ralvevex.app13478.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.showPopup
import com.ralvevex.app13478.view.feed.BaseFeedUserInfoView

class SubstanceFeedUserInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val menuResource = R.menu.menu_item_feed_substance

    /**
     * Each triple holds a menu item id, whether that item is visible, and a third value that is
     * left null. For the user's own posts edit and delete show; for other posts only report shows.
     * This is built again on each click, so isMyFeed is read fresh each time.
     */
    private fun getMenuItemsVisibility(): List<Triple<Int, Boolean, Any?>> {
        return listOf(
                Triple(R.id.menu_item_report, !isMyFeed(), null),
                Triple(R.id.menu_item_edit, isMyFeed(), null),
                Triple(R.id.menu_item_delete, isMyFeed(), null)
        )
    }

    override fun onClick(view: View) {
        super.onClick(view)

        when (view.id) {
            // super.onClick runs first, so base click handling still happens. menuBtn must not be
            // null when its click arrives, or this throws.
            R.id.menu_button -> showPopup(menuResource, menuBtn!!, this, getMenuItemsVisibility())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_substance_layout
    }
}
