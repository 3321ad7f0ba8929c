/*
 * Feed row that plays video, driven by a VideoViewController built over the feed view. bind passes
 * the model to the controller and fills the expandable description. bindExoPlayer hands over the
 * player, the data source factory and the play-request callback as a separate step.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.view.View
import android.view.animation.Animation
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.view.ExpandableTextView
import com.ralvevex.app13478.view.feed.BaseFeedVideoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource

class FeedVideoViewHolder(root: View, likeAnimation: Animation, menuController: MenuController): LikeAnimationFeedViewHolder(root, likeAnimation, menuController) {

    private val commentTv = feedView.findViewById<ExpandableTextView>(R.id.comment)

    /**
     * The also block attaches the animated like view to the social options view, which the base
     * holder created before this property is initialized; the safe call skips it when there is
     * none.
     */
    private val videoController: VideoViewController = VideoViewController(
        menuController,
        root.findViewById<BaseFeedVideoView>(R.id.feed_view)
    )
        .also { videoController ->
            feedView.socialOptionsView?.setAnimatedLikeView(root.findViewById(R.id.animated_like))
        }

    override fun bind(model: FeedModel) {
        super.bind(model)

        videoController.setModel(model)
        commentTv.text = model.description
        commentTv.restoreExpand()
    }

    fun bindExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playRequestListener: (Unit) -> Unit) {
        videoController.setExoPlayer(exoPlayer, dataSourceFactory, playRequestListener)
    }
}
