/*
 * Inflates a horizontal row and binds it to one LikableAndSharableViewModel, which holds the
 * counts and the liked flag. Every change goes through the model, and syncUi then redraws from it,
 * so the row keeps no copy of its own. A like tap bounces the icon and flips the like in the
 * model. Only when the result is liked does it play the appear animation on the view set with
 * setAnimatedLikeView. Both animations are loaded once and reused for every tap.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.listener.SimpleAnimationListener
import com.ralvevex.app13478.util.preventMultipleClick

/**
 * The like, comments and share row of a comments screen, for a post or a gallery item. A like
 * shows at once, counts included, and plays the like animation on the view given for it.
 */
class CommentSocialOptionsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val likeButton: View
    private val likeIconView: ImageView
    private val likesCountView: TextView
    private val commentsCountView: TextView
    private val shareButton: View
    private val bounceAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.essential_feed_like)
    private val likeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)

    /**
     * Optional. Without it a like still counts and bounces, and only the large heart is skipped.
     */
    private var animatedLikeView: ImageView? = null
    private var entity: LikableAndSharableViewModel? = null

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.comment_social_options_view, this)
        likeButton = findViewById(R.id.like_button)
        likeIconView = findViewById(R.id.like_button_icon)
        likesCountView = findViewById(R.id.like_button_title)
        commentsCountView = findViewById(R.id.comments_count)
        shareButton = findViewById(R.id.share_button)

        likeButton.setOnClickListener { onLikeClicked() }
        shareButton.setOnClickListener {
            preventMultipleClick(shareButton)
            entity?.share()
        }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        this.entity = entity
        syncUi()
    }

    private fun onLikeClicked() {
        // Taps before bindEntity are ignored.
        val entity = entity ?: return
        preventMultipleClick(likeButton)
        likeIconView.startAnimation(bounceAnimation)
        entity.toggleLike()
        // Read after toggleLike, so only a tap that ends liked plays the heart. A second tap that
        // unlikes updates the counts without it.
        if (entity.isLiked) {
            playLikeAnimation()
        }
        syncUi()
    }

    private fun playLikeAnimation() {
        val target = animatedLikeView ?: return
        // The listener is set again on each play because the same Animation object is reused with
        // the current target. It shows the target while running and hides it at the end.
        likeAnimation.setAnimationListener(object : SimpleAnimationListener() {
            override fun onAnimationStart(animation: Animation?) {
                target.visible()
            }

            override fun onAnimationEnd(animation: Animation?) {
                target.gone()
            }
        })
        target.startAnimation(likeAnimation)
    }

    private fun syncUi() {
        val entity = entity ?: return
        // getQuantityString picks the plural form by the count and also formats that count into
        // the text.
        likesCountView.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
        commentsCountView.text = resources.getQuantityString(R.plurals.COMMENT, entity.commentsCount, entity.commentsCount)
        likeIconView.setImageResource(if (entity.isLiked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
    }
}
