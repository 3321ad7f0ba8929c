/*
 * Holds a WebView that fills the frame and loads into it whatever setupWebView is given. An empty
 * link loads a blank page. Otherwise it loads the player address from embedUrl, or the link itself
 * when embedUrl returns null. embedUrl depends only on the link and the ServerAttachmentType, so
 * it can be used without a view.
 */
package com.ralvevex.app13478.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.ralvevex.app13478.model.file.ServerAttachmentType

/**
 * Plays a video of a hosting site (YouTube, Youku) in a web view, through the site's embedded
 * player when the link names a video the site's embed address can take.
 */
class VideoHostingView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val webView = WebView(context)

    init {
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(link: String?, hostingType: ServerAttachmentType) {
        // Settings and clients are set on every call, before loading.
        webView.settings.javaScriptEnabled = true
        // Lets the embedded player start playback without a tap inside the page.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
        // A WebViewClient keeps links opened from the page inside this WebView.
        webView.webViewClient = WebViewClient()
        if (link.isNullOrEmpty()) {
            // Replaces whatever an earlier call loaded.
            webView.loadUrl("about:blank")
        } else {
            webView.loadUrl(embedUrl(link, hostingType) ?: link)
        }
    }

    override fun onDetachedFromWindow() {
        webView.stopLoading()
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * Takes the letters, digits and '=' after "id_", stopping at any other character, such as
         * a '.' before an extension.
         */
        private val YOUKU_ID = Regex("id_([A-Za-z0-9=]+)")

        /**
         * The embedded-player address for a video link, or null if the link names no video, e.g.
         * "https://youtu.be/abc" or "https://www.youtube.com/watch?v=abc" give
         * "https://www.youtube.com/embed/abc".
         */
        fun embedUrl(link: String, hostingType: ServerAttachmentType): String? {
            val uri = Uri.parse(link)
            return when (hostingType) {
                ServerAttachmentType.YOUTUBE -> {
                    val id = when {
                        // Short links carry the id as their last path segment; other non-embed
                        // links carry it in the v query parameter.
                        uri.host?.endsWith("youtu.be") == true -> uri.lastPathSegment
                        uri.pathSegments.firstOrNull() == "embed" -> uri.lastPathSegment
                        else -> uri.getQueryParameter("v")
                    }
                    id?.let { "https://www.youtube.com/embed/$it" }
                }
                // For example, a link containing "id_XY12==.html" gives the id "XY12==".
                ServerAttachmentType.YOUKU ->
                    YOUKU_ID.find(link)?.groupValues?.get(1)?.let { "https://player.youku.com/embed/$it" }
                else -> null
            }
        }
    }
}
