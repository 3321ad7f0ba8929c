/*
 * Drives the video area of a feed item. setModel sizes the media container, styles the player,
 * loads the thumbnail and builds the video URI. setExoPlayer then attaches a player to that URI.
 * setModel must run first, because setExoPlayer reads the lateinit source and model. Passing a
 * null player shows the thumbnail with its play button instead of the player, and both that button
 * and the fullscreen button open fullscreen playback.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.model.feed.firstFileName
import com.ralvevex.app13478.util.extension.model.feed.firstThumbnail
import com.ralvevex.app13478.util.extension.model.feed.firstAttachment
import com.ralvevex.app13478.util.videoUrl
import com.ralvevex.app13478.view.feed.BaseFeedVideoView
import com.ralvevex.app13478.view.feed.adjustMediaContainerHeight
import com.ralvevex.app13478.view.videoplayer.StyleablePlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class VideoViewController(private val menuController: MenuController, root: BaseFeedVideoView) {

    private lateinit var model: FeedModel
    private lateinit var source: Uri
    private val mediaContainer: View = root.findViewById(R.id.media_container)
    private val videoSpv: StyleablePlayerView = root.findViewById(R.id.styleable_player_view)
    private val thumbnailIv: ImageView = root.findViewById(R.id.thumbnailView)
    private val thumbnailPlayBtn: View = root.findViewById(R.id.thumbnailPlayButton)
    private val openFullscreenBtn: View = root.findViewById(R.id.openFullscreenButton)

    fun setModel(model: FeedModel) {
        adjustMediaContainerHeight(mediaContainer, model)
        this@VideoViewController.model = model
        videoSpv.setStyle(menuController.feedTemplate.getVideoViewStyle(menuController, videoSpv.context))
        (menuController.imageDownloader).downloadArtyGeekImage(thumbnailIv, model.firstThumbnail())
        openFullscreenBtn.setOnClickListener { v -> openFullScreen(model) }
        // The URI comes from the first attachment's file name through videoUrl, and it is kept so
        // setExoPlayer can build its media source from it.
        source = Uri.parse(videoUrl(model.firstFileName()))
    }

    fun setExoPlayer(exoPlayer: SimpleExoPlayer?, dataSourceFactory: DataSource.Factory, playReqeustListener: (Unit) -> Unit) {
        videoSpv.setPlayer(exoPlayer)
        // A new extractor media source is built on every call, even when exoPlayer is null, but it
        // is prepared only when a player is given.
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(source)
        exoPlayer?.prepare(mediaSource)
        // The thumbnail and play button stay visible only while no player is attached, so a
        // non-null player takes over the visible area.
        thumbnailIv.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.visibleIf(exoPlayer == null)
        thumbnailPlayBtn.setOnClickListener({ v -> openFullScreen(model) })
    }

    fun openFullScreen(model: FeedModel) {
        // The first attachment's file name is force-unwrapped, so a model with no attachment or a
        // null file name throws here, while the thumbnail may be null.
        menuController.navigationController.goVideoFullScreen(thumbnailIv, model.firstAttachment?.thumbnail, model.firstAttachment?.fileName!!)
    }
}
