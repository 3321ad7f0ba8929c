/*
 * Blueberry-themed new-post screen that supplies its own layout and a Blueberry Open Graph preview
 * view. After the base setup it tints the send icon with the brand color. It then changes that
 * tint depending on whether the description text is empty. newInstance puts the feed being edited
 * into the fragment arguments.
 */
package com.ralvevex.app13478.fragment.feed.newpost

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.view.feed.BaseNewPostOgView
import com.ralvevex.app13478.view.feed.blueberry.BlueberryNewPostOgView

class BlueberryNewPostFragment : BaseEssentialStyleNewPostFragment() {

    override val layoutRes = R.layout.fragment_new_post_blueberry

    /**
     * This is a getter, so each read builds a new view, and it requires the fragment to be
     * attached to a context.
     */
    override val ogView: BaseNewPostOgView get() = BlueberryNewPostOgView(context!!)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendImage.drawable.colorizeDrawable(menuController.brandColor)
    }

    override fun initSendImageColor(desc: String) {
        // Empty text keeps the brand color, and any text switches the icon to the fixed blueberry
        // blue.
        val brandColor = when (desc.isEmpty()) {
            true -> menuController.brandColor
            false -> ContextCompat.getColor(context!!, R.color.blueberry_blue_color)
        }
        sendImage.drawable.colorizeDrawable(brandColor)
    }

    companion object {
        @JvmStatic
        fun newInstance(editingFeed: FeedModel?): BlueberryNewPostFragment {
            return BlueberryNewPostFragment().apply {
                val args = Bundle()
                args.putParcelable(EDITING_FEED_EXTRA, editingFeed)
                arguments = args
            }
        }
    }
}
