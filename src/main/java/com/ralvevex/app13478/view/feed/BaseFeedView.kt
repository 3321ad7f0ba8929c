/*
 * Vertical base layout for one feed item. init inflates the subclass layout, looks up the optional
 * user_info and ogi_view children, then calls the init hook. bindModel passes the menu controller,
 * the like animation and the model on to the header, the social options view and the open-graph
 * view. setMenuController must come before bindModel. socialOptionsView is not looked up here, so
 * it is bound only after someone assigns it.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var menuController: MenuController
    protected var likeAnimation: Animation? = null
    protected var userInfoView: BaseFeedUserInfoView? = null
    protected var ogiView: BaseOgiView? = null
    protected lateinit var feedModel: FeedModel

    var socialOptionsView: BaseFeedSocialOptionsView? = null

    init {
        orientation = VERTICAL
        View.inflate(context, getLayoutId(), this)

        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)

        // The hook runs inside superclass construction, so overrides execute before subclass
        // property initializers.
        init()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun init() {
    }

    fun setMenuController(menuController: MenuController): BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation): BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    open fun bindModel(model: FeedModel) {
        this.feedModel = model

        userInfoView?.run {
            setMenuController(this@BaseFeedView.menuController)
            bindModel(model)
        }

        socialOptionsView?.run {
            setLikeAnimation(this@BaseFeedView.likeAnimation)
            setMenuController(this@BaseFeedView.menuController)
            // Comments and likes are shown unless the stored app settings set
            // hideCommentsAndLikes.
            setCommentsAndLikeVisibility(!this@BaseFeedView.menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            bindModel(model)
        }

        ogiView?.apply {
            bindModel(model.openGraph)
            // The handler reads feedModel when tapped, so it uses the latest bound model, and it
            // casts the clicked view to ImageView for the fullscreen transition.
            setOnPhotoClickedListener { v ->
                val navigationController = menuController.navigationController
                navigationController.goImageFullScreen(v as ImageView, feedModel.openGraph?.image!!)
            }
        }
    }
}
