/*
 * Feed holder that always adds social options and gives the like animation to the feed view once,
 * when it is built.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import com.ralvevex.app13478.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(root: View, likeAnimation: Animation, menuController: MenuController)
    : FeedViewHolder(root, menuController) {
    init {
        feedView.setLikeAnimation(likeAnimation)
    }
}
