/*
 * Lays its own play/pause button and buffering spinner over an ExoPlayer PlayerView and keeps them
 * in step with whatever player is set. The init block inflates the controls and shows the idle
 * state. setPlayer registers a listener on each new player that redraws the controls on every
 * state change, but only while that player is still the view's current one. setStyle changes only
 * how the controls look, so it can run before or after a player is set.
 */
package com.ralvevex.app13478.view.videoplayer

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.visibleIf

/**
 * A PlayerView with a play/pause button and a buffering spinner over the video, drawn in the
 * colours of a PlayerViewStyle.
 */
open class StyleablePlayerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : PlayerView(context, attrs) {

    private val playPauseButton: ImageView
    private val bufferingView: ProgressBar

    init {
        inflate(context, R.layout.styleable_player_controls, this)
        playPauseButton = findViewById(R.id.player_play_pause)
        bufferingView = findViewById(R.id.player_buffering)
        // A tap toggles playWhenReady on the current player, which reports back through the
        // listener set in setPlayer; with no player the tap does nothing.
        playPauseButton.setOnClickListener {
            player?.let { it.playWhenReady = !it.playWhenReady }
        }
        // Starts with the play icon and the spinner hidden, as for a view with no player.
        syncControls(false, Player.STATE_IDLE)
    }

    fun setStyle(style: PlayerViewStyle) {
        // The drawable is copied through its constant state and mutated, so this view's copy gets
        // its own state and one style object can serve several views; a drawable with no constant
        // state is used as it is.
        playPauseButton.background = style.scrubberDrawable.constantState?.newDrawable(resources)?.mutate()
                ?: style.scrubberDrawable
        playPauseButton.imageTintList = ColorStateList.valueOf(style.mainColor)
        bufferingView.indeterminateTintList = ColorStateList.valueOf(style.textColor)
    }

    override fun setPlayer(player: Player?) {
        super.setPlayer(player)
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // A listener of a player this view no longer shows is left idle.
                if (this@StyleablePlayerView.player === player) {
                    syncControls(playWhenReady, playbackState)
                }
            }
        })
        // The playback state is not read from the player here, so the spinner stays hidden until
        // the player next reports a change.
        syncControls(player?.playWhenReady ?: false, Player.STATE_IDLE)
        playPauseButton.visibleIf(player != null)
    }

    private fun syncControls(playWhenReady: Boolean, playbackState: Int) {
        // A finished video counts as stopped even with playWhenReady set: (true, STATE_READY)
        // shows the pause icon, (true, STATE_ENDED) the play icon.
        val playing = playWhenReady && playbackState != Player.STATE_ENDED
        playPauseButton.setImageResource(if (playing) R.drawable.ic_player_pause else R.drawable.ic_player_play)
        // The spinner shows only in STATE_BUFFERING and is taken out of layout in every other
        // state.
        bufferingView.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
    }
}
