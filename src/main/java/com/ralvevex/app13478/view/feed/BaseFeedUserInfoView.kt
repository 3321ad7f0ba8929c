/*
 * Header strip of a feed item that shows the owner's avatar, name, creation date and pin marker,
 * and handles edit, delete and report menu actions. Subclasses supply the layout through
 * getLayoutId, which is inflated in init and must contain the pin, user_logo, user_name and date
 * views, while menu_button may be absent. setMenuController must be called before bindModel, and
 * bindModel before any click, because both lateinit fields are read there. Edit and delete are
 * posted as events on the default EventBus, while profile and report go through the menu
 * controller's navigation controller.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.getFullSpaceDateTime
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.model.feed.isClient
import com.ralvevex.app13478.util.extension.model.feed.userImageName
import com.ralvevex.app13478.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView @JvmOverloads constructor(context: Context,
                                                                      attrs: AttributeSet? = null,
                                                                      defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel

    /**
     * Nullable because the layout may omit menu_button, while the other views are typed non-null
     * and construction fails if any of them is missing.
     */
    protected val menuBtn: View?
    protected val pinTv: ImageView
    protected val userLogoIv: ImageView
    protected val userNameTv: TextView
    protected val dateTv: TextView

    init {
        // Runs during superclass construction, before subclass properties are initialized, so
        // getLayoutId overrides must not read subclass fields.
        View.inflate(context, getLayoutId(), this)

        menuBtn = findViewById(R.id.menu_button)
        pinTv = findViewById(R.id.pin)
        userLogoIv = findViewById(R.id.user_logo)
        userNameTv = findViewById(R.id.user_name)
        dateTv = findViewById(R.id.date)

        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)

        menuBtn?.setOnClickListener(this)
    }

    protected abstract fun getLayoutId(): Int

    /**
     * True only when a user is logged in and that id matches the owner's id, so a null owner gives
     * false.
     */
    protected fun isMyFeed(): Boolean {
        val loggedUserId = menuController.loggedUserId
        return loggedUserId != null && feedModel.feedOwner?.id == loggedUserId
    }

    fun setMenuController(menuController: MenuController): BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel

        // The name is read twice, and both reads must agree for the download to get a non-empty
        // name.
        if (!feedModel.userImageName().isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, feedModel.userImageName())
        } else {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        }

        userNameTv.text = feedModel.userName()
        dateTv.text = feedModel.createdOn.getFullSpaceDateTime()

        // The pin is shown only for fixed items.
        pinTv.visibleIf(feedModel.isFixed)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.user_logo, R.id.user_name -> {
                // Only client items open a profile, and the avatar is passed as the transition
                // view even when the name was tapped.
                if (feedModel.isClient()) {
                    val navigationController = menuController.navigationController
                    navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_report -> {
                val navigationController = menuController.navigationController
                navigationController.goFeedReport(feedModel.id)
            }
        }
        // Returning false reports the item as unhandled to PopupMenu, even though each known id
        // has just been acted on.
        return false
    }
}
