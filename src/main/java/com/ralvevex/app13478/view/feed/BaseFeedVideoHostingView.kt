/*
 * Feed item for a hosted video. It binds the shared header, social options and open-graph parts
 * through BaseFeedView, then shows the first attachment's thumbnail and the description. Tapping
 * the whole item opens that attachment in a fullscreen web view.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.FullscreenWebViewActivity
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.view.ExpandableTextView

abstract class BaseFeedVideoHostingView @JvmOverloads constructor(context: Context,
                                                                     attrs: AttributeSet? = null,
                                                                     defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView: ImageView by view(R.id.imageView)
    private val text: ExpandableTextView by view(R.id.text)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    private fun initWebView(model: FeedModel) {
        // A null list gives a null attachment, and its null thumbnail is passed along with the
        // placeholder, while an empty non-null list makes first() throw.
        val attachment = model.attachments?.first()

        menuController.imageDownloader.downloadArtyGeekImage(imageView,
                attachment?.thumbnail, R.drawable.image_placeholder)

        text.text = model.description

        // The listener is replaced on each bind, so a reused view opens the attachment of the
        // model bound last, and it launches only when that attachment has a url.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                attachment!!.url?.let {
                    FullscreenWebViewActivity.startMe(context, attachment);
                }
            }
        })
    }

}
