/*
 * Hosts a VideoHostingView that fills the screen. startMe puts the ServerAttachment into the
 * intent, and onCreate hands its URL and type to setupWebView.
 */
package com.ralvevex.app13478.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.VideoHostingView
import timber.log.Timber

/**
 * Plays a hosted video (YouTube, Youku) of a post over the whole screen in a web view.
 */
class FullscreenWebViewActivity : AppCompatActivity() {

    companion object {
        private const val ATTACHMENT_EXTRA = "ATTACHMENT_EXTRA"

        fun startMe(context: Context, attachment: ServerAttachment) {
            val intent = Intent(context, FullscreenWebViewActivity::class.java)
            // The attachment travels as a Parcelable extra and is read back with
            // getParcelableExtra under the same key.
            intent.putExtra(ATTACHMENT_EXTRA, attachment)
            context.startActivity(intent)
        }
    }

    private val videoHostingView: VideoHostingView by view(R.id.videoHostingView)
    private val backBtn: View by view(R.id.backBtn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_fullscreen_web_view)
        // Without an attachment the web view shows a blank page.
        intent.getParcelableExtra<ServerAttachment>(ATTACHMENT_EXTRA)?.let {
            videoHostingView.setupWebView(it.url, it.type)
        }
        // This screen has no shared-element transition, unlike the image and video screens, so
        // back just finishes the activity.
        backBtn.setOnClickListener { onBackPressed() }
    }
}
