/*
 * Adds a drawable thumb page indicator to the base gallery. setupIndicator tints a thumb drawable
 * and gives the indicator a DrawablePagerNavigator sized to the file count and starting at the
 * selected page. It then forwards the pager's scroll and selection events to the indicator through
 * a second listener. A one-shot global layout listener calls syncUi once the indicator has been
 * laid out, and teardownIndicator, called from the base onDestroy, unregisters the forwarding
 * listener.
 */
package com.ralvevex.app13478.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.view.DrawablePagerNavigator
import com.duolingo.open.rtlviewpager.RtlViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

class VioletFullscreenImageGalleryActivity : BaseFullscreenImageGalleryActivity() {

    /**
     * Removes itself on the first layout pass, so syncUi runs once per setupIndicator call.
     */
    private val updateThumbPositionListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val listener = this
            findViewById<MagicIndicator>(R.id.indicator).apply {
                viewTreeObserver.removeOnGlobalLayoutListener(listener)
                (navigator as DrawablePagerNavigator).syncUi()
            }
        }
    }

    override val layoutId: Int get() = R.layout.activity_fullscreen_image_gallery_violet

    /**
     * Kept as a field so that the same instance can be removed in teardownIndicator.
     */
    private val onPageChangedListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            findViewById<MagicIndicator>(R.id.indicator).onPageSelected(position)
        }
    }

    override fun setupIndicator(pagerAdapter: PagerAdapter) {
        val context = this

        // mutate keeps the tint from changing other users of the same drawable resource.
        val thumb = ContextCompat.getDrawable(context, R.drawable.page_indicator_thumb)!!.apply {
            mutate()
            DrawableCompat.setTint(DrawableCompat.wrap(this), ContextCompat.getColor(context, R.color.battleship_grey_text))
        }

        findViewById<MagicIndicator>(R.id.indicator).apply {
            navigator = DrawablePagerNavigator(context, thumb).apply {
                // Qualified with the activity so that it reads the gallery's values rather than
                // the navigator's own properties of the same names.
                itemsCount = this@VioletFullscreenImageGalleryActivity.itemsCount
                position = this@VioletFullscreenImageGalleryActivity.selectedItemPosition
            }

            viewTreeObserver.addOnGlobalLayoutListener(updateThumbPositionListener)
        }

        // Looks up the same viewPager id the base uses, so this listener runs alongside the base's
        // onPageSelected on one pager.
        findViewById<RtlViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangedListener)
    }

    override fun teardownIndicator() {
        findViewById<RtlViewPager>(R.id.viewPager).removeOnPageChangeListener(onPageChangedListener)
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, files: List<GeekFile>, position: Int): Intent {
            return BaseFullscreenImageGalleryActivity.createIntent(context, files, position,
                VioletFullscreenImageGalleryActivity::class.java)
        }
    }
}
