/*
 * Full-screen viewer for one image. start() passes the image name as an extra, together with a
 * scene transition on the tapped view, and onCreate loads that name into fullscreenImage with a
 * black placeholder.
 */
package com.ralvevex.app13478.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.util.extension.android.view
import timber.log.Timber

/**
 * Shows one media-host image over the whole screen; the tapped thumbnail grows into it as a shared
 * element.
 */
class FullscreenImageActivity : BaseActivity() {

    companion object {
        private const val IMAGE_NAME_EXTRA = "IMAGE_NAME_EXTRA"

        fun start(activity: Activity, sharedImageView: ImageView, imageName: String) {
            val intent = Intent(activity, FullscreenImageActivity::class.java)
            intent.putExtra(IMAGE_NAME_EXTRA, imageName)
            // The transition name must match the one on the view in this screen's layout, or the
            // image opens without the grow animation.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedImageView,
                    activity.getString(R.string.transition_name_photo))
            activity.startActivity(intent, options.toBundle())
        }
    }

    private val imageView: ImageView by view(R.id.fullscreenImage)
    private val backBtn: View by view(R.id.backBtn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_fullscreen_image)
        imageDownloader.downloadArtyGeekImage(imageView, intent.getStringExtra(IMAGE_NAME_EXTRA),
                R.drawable.image_placeholder_black)
        // The on-screen back button takes the same path as the system back key, so both reverse
        // the transition.
        backBtn.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Shrinks the image back into the thumbnail it came from.
        supportFinishAfterTransition()
    }
}
