/*
 * Hosts a `K4LVideoTrimmer` so the user can trim a chosen video to at most the configured
 * duration, then returns the trimmed video's URI. `startForResult` turns the content URI into a
 * file path through `FileUtils` before launching. `onCreate` configures the trimmer and registers
 * this activity as its `OnTrimVideoListener`. The trimmer then calls back `getResult` on success
 * or `cancelAction` on cancel, and each callback ends the activity.
 */
package com.ralvevex.app13478.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.Configuration
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import life.knowledge4.videotrimmer.K4LVideoTrimmer
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import life.knowledge4.videotrimmer.utils.FileUtils
import timber.log.Timber

class VideoTrimmerActivity : BaseActivity(), OnTrimVideoListener {

    companion object {
        private const val VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA"

        fun startForResult(fragment: Fragment, requestCode: Int, videoUri: Uri) {
            val context = fragment.context
            fragment.startActivityForResult(Intent(context, VideoTrimmerActivity::class.java).apply {
                // The path is null when the fragment has no context, for example when it is
                // detached.
                putExtra(VIDEO_PATH_EXTRA, if (context != null) FileUtils.getPath(context, videoUri) else null)
            }, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_trimmer)
        // A missing extra becomes an empty string, which `Uri.parse` still accepts.
        val uri = intent.getStringExtra(VIDEO_PATH_EXTRA) ?: ""
        Timber.d("onCreate, path $uri")
        val videoTrimmer = findViewById<K4LVideoTrimmer>(R.id.videoTrimmer)
        // The duration limit, listener and destination directory are all set before the video is
        // loaded.
        videoTrimmer.setMaxDuration(Configuration.UPLOAD_VIDEO_MAX_DURATION_SEC)
        videoTrimmer.setOnTrimVideoListener(this)
        videoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR)
        videoTrimmer.setVideoURI(Uri.parse(uri))
    }

    override fun onTrimStarted() {
    }

    /**
     * If `uri` is null, no result is set, so the caller receives the default `RESULT_CANCELED`
     * with no data.
     */
    override fun getResult(uri: Uri?) {
        Timber.d("getResult(uri = [$uri])")
        uri?.let {
            val intent = Intent().apply {
                data = uri
            }
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    override fun cancelAction() {
        Timber.d("cancelAction()")
        // Releases the trimmer before the activity returns a cancelled result.
        findViewById<K4LVideoTrimmer>(R.id.videoTrimmer).destroy()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onError(message: String) {

    }
}
