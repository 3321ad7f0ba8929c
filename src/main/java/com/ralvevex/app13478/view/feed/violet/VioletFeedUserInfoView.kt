/*
 * Adds a three-dot menu to a feed post header built by the base class. Each click goes to the base
 * handler first. A tap on the menu button inflates a fresh popup layout and passes it to
 * showPopupWindow, anchored at that button. Report opens the report screen for the post id. Edit
 * and delete post an event carrying the feed model on the default EventBus.
 */
package com.ralvevex.app13478.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.showPopupWindow
import com.ralvevex.app13478.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun getLayoutId() = R.layout.feed_user_info_violet_layout

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> {
                val layout = View.inflate(context, R.layout.popup_menu_feed_violet, null)
                showPopupWindow(threeDotsMenuView, layout, menuItemsVisibility())
            }
        }
    }

    /**
     * Each Triple is a menu item id, a visibility flag and its action; report is for other users'
     * posts and edit/delete for the user's own, so both groups are never offered together.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(
            Triple(R.id.menu_item_report, !isMyFeed()) {
                menuController.navigationController.goFeedReport(feedModel.id)
            },
            Triple(R.id.menu_item_edit, isMyFeed()) {
                EventBus.getDefault().post(FeedEditEvent(feedModel))
            },
            Triple(R.id.menu_item_delete, isMyFeed()) {
                EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            }
        )
    }
}
