/*
 * Full-screen player for one video named by an extra. onCreate loads the preview image and wires
 * the back button. onStart builds an ExoPlayer and prepares it from the URL derived from the video
 * name, and onStop releases it. The player listener drives the UI: the progress bar follows
 * buffering, and the preview hides once playback is ready. Back reverses the shared-element
 * transition begun in start().
 */
package com.ralvevex.app13478.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.app.ActivityOptionsCompat
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.videoUrl
import timber.log.Timber

/**
 * Plays one media-host video over the whole screen. The tapped thumbnail grows into the preview
 * image as a shared element, and the preview stays until the player is ready.
 */
class FullscreenExoVideoPlayerActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"
        private const val VIDEO_NAME_EXTRA = "VIDEO_NAME_EXTRA"

        fun start(activity: Activity, sharedImage: ImageView, imageName: String?, videoName: String) {
            val intent = Intent(activity, FullscreenExoVideoPlayerActivity::class.java)
            intent.putExtra(IMAGE_NAME_EXTRA, imageName)
            intent.putExtra(VIDEO_NAME_EXTRA, videoName)
            // The same transition_name_photo string must be set on the matching view of the opened
            // screen's layout, or the image does not animate between the two screens.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImage,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }

    private val playerView: PlayerView by view(R.id.playerView)
    private val previewImageView: ImageView by view(R.id.previewImage)
    private val progressBar: ProgressBar by view(R.id.progressBar)
    private val backBtn: View by view(R.id.backBtn)

    /**
     * Non-null only between onStart and onStop.
     */
    private var player: SimpleExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_fullscreen_exo_video_player)
        imageDownloader.downloadArtyGeekImage(previewImageView, intent.getStringExtra(IMAGE_NAME_EXTRA),
                R.drawable.image_placeholder_black)
        backBtn.setOnClickListener { onBackPressed() }
    }

    /**
     * The player lives only while the screen is visible; it restarts from the beginning after the
     * screen comes back.
     */
    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // A new player is made each time the screen starts, because onStop released the previous
        // one.
        val newPlayer = ExoPlayerFactory.newSimpleInstance(this, DefaultTrackSelector())
        player = newPlayer
        playerView.player = newPlayer
        newPlayer.addListener(object : Player.DefaultEventListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                Timber.d("onPlayerStateChanged, state $playbackState")
                // Visible only in STATE_BUFFERING; the idle, ready and ended states all hide it.
                progressBar.visibleIf(playbackState == Player.STATE_BUFFERING)
                if (playbackState == Player.STATE_READY) {
                    // Nothing makes the preview visible again, so after the first ready state it
                    // stays hidden for this activity instance.
                    previewImageView.gone()
                }
            }
        })
        // Set before prepare, so playback begins by itself as soon as enough is buffered.
        newPlayer.playWhenReady = true
        // A null URL leaves the player idle: no media is prepared, the progress bar stays hidden
        // and the preview stays on screen.
        videoUrl(intent.getStringExtra(VIDEO_NAME_EXTRA))?.let { url ->
            val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
            // ExtractorMediaSource plays a single progressive media file, not a stream manifest,
            // fetched with a user agent built from the app name.
            val mediaSource = ExtractorMediaSource.Factory(DefaultDataSourceFactory(this, userAgent))
                    .createMediaSource(Uri.parse(url))
            newPlayer.prepare(mediaSource)
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        player?.release()
        player = null
    }

    override fun onBackPressed() {
        supportFinishAfterTransition()
    }
}
