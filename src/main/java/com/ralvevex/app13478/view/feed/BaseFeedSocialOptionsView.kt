/*
 * A frame layout that inflates a layout chosen by the subclass and shows like, comment and share
 * controls for one feed item. The constructor finds the child views and wires the click listeners.
 * The chainable setters supply the menu controller and the optional like overlay, and bindModel
 * supplies the item; both menuController and feedModel are lateinit, so any tap before they are
 * set throws. A like tap flips the model in place, posts an EventBus event, adjusts the count and
 * redraws through syncUiWithModel.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13478.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.listener.SimpleAnimationListener
import com.ralvevex.app13478.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class BaseFeedSocialOptionsView : FrameLayout {
    private val likeBnt: LinearLayout
    private val likeIconIv: ImageView
    private val likeTitleIv: TextView
    private val commentsBtn: LinearLayout
    private val commentsTv: TextView
    private val shareBtn: View
    private val bounceAnimation: Animation

    private var likeAnimation: Animation? = null
    private var animatedLikeIv: ImageView? = null

    lateinit private var menuController: MenuController
    lateinit private var feedModel: FeedModel

    /**
     * Called from the constructor before the subclass's own fields are initialised, so
     * implementations must not depend on subclass instance state.
     */
    protected abstract fun getLayoutId(): Int
    /**
     * Drawable resource ids; syncUiWithModel picks one of the two from isLiked.
     */
    abstract fun getLikedDrawable(): Int
    abstract fun getUnlikedDrawable(): Int

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        // Inflating into this must come before the findViewById calls below, or they find nothing.
        inflate(context, getLayoutId(), this)

        likeBnt = findViewById(R.id.like_button)
        likeIconIv = findViewById(R.id.like_button_icon)
        likeTitleIv = findViewById(R.id.like_button_title)
        commentsBtn = findViewById(R.id.comments_button)
        commentsTv = findViewById(R.id.comments_count)
        shareBtn = findViewById(R.id.share_button)

        // Tapping the count text opens the likes list for the bound item's id.
        likeTitleIv.setOnClickListener { view ->
            menuController.navigationController.goFeedLikes(feedModel.id)
        }

        likeBnt.setOnClickListener { onLikeClicked() }
        shareBtn.setOnClickListener { onShareClicked() }
        commentsBtn.setOnClickListener {
            // When isLikeBlocked is true, a tap on the comments button does nothing.
            if (!feedModel.isLikeBlocked) {
                menuController.navigationController.goComments(feedModel)
            }
        }

        // Loaded once and reused for every like tap.
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    fun setAnimatedLikeView(animatedLikeView: ImageView): BaseFeedSocialOptionsView {
        animatedLikeIv = animatedLikeView
        return this
    }

    fun setLikeAnimation(likeAnimation: Animation?): BaseFeedSocialOptionsView {
        this.likeAnimation = likeAnimation
        return this
    }

    fun setMenuController(menuController: MenuController): BaseFeedSocialOptionsView {
        this.menuController = menuController
        return this
    }

    fun setCommentsAndLikeVisibility(isVisible: Boolean): BaseFeedSocialOptionsView {
        likeBnt.visibleIf(isVisible)
        commentsBtn.visibleIf(isVisible)
        return this
    }

    fun bindModel(model: FeedModel) {
        this.feedModel = model
        syncUiWithModel()
        // Cancelling on bind hides an overlay left running from the previously bound item when the
        // view is reused.
        cancelLikeAnimation()
    }

    private fun onLikeClicked() {
        preventMultipleClick(likeBnt)
        likeIconIv.startAnimation(bounceAnimation)

        // The model object itself is changed and then posted, so the event carries the new isLiked
        // value. For example, an unliked item with 4 likes becomes liked with 5 and plays the
        // overlay; a second tap makes it unliked with 4 again.
        feedModel.isLiked = !feedModel.isLiked
        EventBus.getDefault().post(FeedLikeEvent(feedModel))
        if (feedModel.isLiked) {
            feedModel.likesCount = feedModel.likesCount + 1
            startLikeAnimation()
        } else {
            feedModel.likesCount = feedModel.likesCount - 1
        }

        syncUiWithModel()
    }

    private fun onShareClicked() {
        preventMultipleClick(shareBtn)
        EventBus.getDefault().post(FeedShareEvent(feedModel))
    }

    private fun startLikeAnimation() {
        // The overlay plays only when both an animation and a target view have been set; otherwise
        // the like just updates the text and icon.
        likeAnimation?.let { likeAnimation ->
            animatedLikeIv?.let {
                // The listener reads the current animated view when the callback fires
                likeAnimation.setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationStart(animation: Animation?) {
                        animatedLikeIv?.visible()
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        animatedLikeIv?.gone()
                    }
                })
                // The listener set above shows the overlay when the animation starts and hides it
                // when it ends.
                animatedLikeIv?.startAnimation(likeAnimation)
            }
        }
    }

    private fun cancelLikeAnimation() {
        // Cancels, clears and hides in one step, so the overlay ends hidden whatever state it was
        // in.
        likeAnimation?.let { likeAnimation ->
            animatedLikeIv?.let { animatedLikeIv ->
                likeAnimation.cancel()
                animatedLikeIv.clearAnimation()
                animatedLikeIv.gone()
            }
        }
    }

    private fun syncUiWithModel() {
        val res = commentsTv.resources

        val commentsCount = feedModel.commentsCount
        // The count both selects the plural form and fills the format, so 1 gives the singular
        // string and 3 the plural.
        commentsTv.text = res.getQuantityString(R.plurals.COMMENT, commentsCount, commentsCount)

        val likesCount = feedModel.likesCount
        likeTitleIv.text = res.getQuantityString(R.plurals.LIKE, likesCount, likesCount)

        val isLiked = feedModel.isLiked
        likeIconIv.setImageResource(if (isLiked) getLikedDrawable() else getUnlikedDrawable())

        Timber.d("likes text: "+likeTitleIv.text+", comments text: "+commentsTv.text)
    }
}
