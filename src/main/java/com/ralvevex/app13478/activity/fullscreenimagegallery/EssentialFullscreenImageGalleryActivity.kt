/*
 * Supplies the base gallery with its layout and a minimal indicator hook that reveals a dim
 * background view and wires a second back button. The passed adapter is unused, and the intent is
 * built by createIntent.
 */
package com.ralvevex.app13478.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.util.extension.android.visibleIf

class EssentialFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity(), ViewPager.OnPageChangeListener {

    override val layoutId: Int get() = R.layout.activity_fullscreen_image_gallery_essential

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        // The base calls this only for two or more files, so on that path the condition holds and
        // the background is shown.
        findViewById<View>(R.id.dimIndicatorBackground).visibleIf(itemsCount > 1)
        // Returns the selected position the same way as the back button set up in the base.
        findViewById<ImageView>(R.id.backButton).setOnClickListener { onBackPressed() }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(
                context, files, position, EssentialFullscreenImageGalleryActivity::class.java)
        }
    }
}
