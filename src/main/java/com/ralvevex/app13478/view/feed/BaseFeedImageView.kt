/*
 * Binds a single-photo feed item: its description text, its photo, and an animated like image
 * passed to the social options view. The view delegates find child views by id. The photo's tap
 * listener is set once in the initializer rather than on every bind, so it uses whatever feedModel
 * holds when the tap happens.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.AnimatedLikeViewProvider
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.model.feed.firstFileName
import com.ralvevex.app13478.view.ExpandableTextView

abstract class BaseFeedImageView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BaseFeedView(context, attrs, defStyleAttr), AnimatedLikeViewProvider {
    private val commentView by view<ExpandableTextView>(R.id.comment)
    private val photoView by view<ImageView>(R.id.photo)
    private val mediaContainer by view<View>(R.id.media_container)
    private val animatedLike by view<ImageView>(R.id.animated_like)

    override fun getAnimatedLikeView() = animatedLike

    init {
        // ogiView is assigned in the initializer here, not in an init() override.
        ogiView = findViewById(R.id.ogi_view)

        photoView.setOnClickListener {
            // A tap on the photo is ignored if the feed item has no first file name.
            feedModel.firstFileName()?.let { menuController.navigationController.goImageFullScreen(photoView, it) }
        }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // The safe call skips this step when socialOptionsView is null.
        socialOptionsView?.setAnimatedLikeView(getAnimatedLikeView())
        commentView.text = model.description

        // The media container is sized from the model before the photo download starts.
        adjustMediaContainerHeight(mediaContainer, model)
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.firstFileName(), R.drawable.image_placeholder)
        // This runs after the new description text is set.
        commentView.restoreExpand()
    }
}
