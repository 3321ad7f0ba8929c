/*
 * Plays one video file at a time and ties the player's life to the view. play() first frees the
 * player made by an earlier call. It then builds a SimpleExoPlayer and hands it to
 * StyleablePlayerView, so the styled controls follow it. When videoUrl gives an address for the
 * name, it prepares a media source that fetches it with a user agent built from the app name.
 * Detaching from the window frees the owned player, so a reattached view shows nothing until
 * play() runs again.
 */
package com.ralvevex.app13478.view.videoplayer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.videoUrl

/**
 * A player view that owns its player: play() makes a new one for the given video file of the
 * media host, and the player is released when the view leaves the window.
 */
class PlayerOwnerPlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : StyleablePlayerView(context, attrs) {

    private var ownPlayer: SimpleExoPlayer? = null

    /**
     * Starts playing the video file; a null name leaves the new player without a source.
     */
    fun play(videoName: String?) {
        // Only one owned player exists at a time; without this a second play() would leave the
        // earlier player running and holding its resources.
        releasePlayer()
        val player = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        ownPlayer = player
        setPlayer(player)
        // Set before prepare, so playback starts as soon as the source is ready.
        player.playWhenReady = true
        // When videoUrl gives null, the new player keeps no source and stays idle.
        videoUrl(videoName)?.let { url ->
            val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
            val mediaSource = ExtractorMediaSource.Factory(DefaultDataSourceFactory(context, userAgent))
                    .createMediaSource(Uri.parse(url))
            player.prepare(mediaSource)
        }
    }

    override fun onDetachedFromWindow() {
        // Frees the player before the base class detaches; ownPlayer is cleared, so a later detach
        // or play() releases nothing twice.
        releasePlayer()
        super.onDetachedFromWindow()
    }

    private fun releasePlayer() {
        ownPlayer?.release()
        ownPlayer = null
    }
}
