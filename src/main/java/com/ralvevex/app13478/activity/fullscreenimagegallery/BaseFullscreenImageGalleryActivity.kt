/*
 * Shows a list of GeekFile images in a full-screen ViewPager that opens at a given position, and
 * hands the last viewed position back to the caller as the activity result. Callers build the
 * intent with createIntent and may pass createActivityOptions for a shared image transition.
 * onCreate reads the extras, shows a static photo while that transition runs, then builds the
 * pager through initAdapter. Subclasses supply only the layout and the indicator hooks, because
 * the lifecycle and page callbacks are final. selectedItemPosition is the shared state: it is set
 * from the intent, updated by onPageSelected, and read when the pager is rebuilt and when the
 * activity returns.
 */
package com.ralvevex.app13478.activity.fullscreenimagegallery

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseActivity
import com.ralvevex.app13478.adapter.FullScreenImageGalleryAdapter
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13478.util.listener.SimpleTransitionListener
import timber.log.Timber

abstract class BaseFullscreenImageGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Set only in onCreate from the intent extras. Reading it earlier, including through
     * itemsCount, throws because it is lateinit.
     */
    private lateinit var files: List<GeekFile>

    @get:LayoutRes
    protected abstract val layoutId: Int

    val photoContainerIv: ImageView by view(R.id.photoContainer)
    val viewPager: ViewPager by view(R.id.viewPager)

    /**
     * Starts as the requested position and then follows the pager's selected page. For example,
     * opening at 2 and swiping forward once leaves 3, which back returns and a rebuilt adapter
     * reopens at.
     */
    protected var selectedItemPosition: Int = 0

    private val backBtn by view<View>(R.id.backBtn)

    protected val itemsCount: Int get() = files.size

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(layoutId)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The static photo is shown while the shared element transition runs, then swapped for the pager
            val isPhotoContainerVisible = savedInstanceState == null
            photoContainerIv.visibleIf(isPhotoContainerVisible)
            viewPager.visibleIf(!isPhotoContainerVisible)

            window.sharedElementEnterTransition.addListener(object : SimpleTransitionListener() {

                override fun onTransitionEnd(transition: Transition) {
                    // Posting defers both visibility changes until after the transition callback
                    // has returned.
                    photoContainerIv.post {
                        photoContainerIv.gone()
                    }
                    viewPager.post {
                        viewPager.visible()
                    }
                }
            })
        } else {
            // Before Lollipop there is no shared element transition, so the pager is shown
            // directly.
            photoContainerIv.gone()
            viewPager.visible()
        }

        val extras = intent.extras
        // A missing extra gives an empty list, which yields an empty pager and skips the
        // placeholder image load below.
        files = extras?.getParcelableArrayList(FILES_EXTRA) ?: emptyList()
        selectedItemPosition = extras?.getInt(POSITION_EXTRA, 0) ?: 0

        // The static photo is loaded from the file at the starting position, so the photo shown
        // during the transition is the page being opened.
        if (!files.isEmptyOrNullCollection()) {
            imageDownloader.downloadArtyGeekImage(photoContainerIv,
                    files[selectedItemPosition].imageName,
                    R.drawable.image_placeholder_black)
        }

        initAdapter()

        backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Builds a new adapter over files, registers this activity for page changes and moves to
     * selectedItemPosition. The indicator is set up only for two or more files, so a single-image
     * gallery has none.
     */
    private fun initAdapter() {
        val adapter = FullScreenImageGalleryAdapter(supportFragmentManager, files, this)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)

        viewPager.currentItem = selectedItemPosition

        if (files.size > 1) {
            setupIndicator(adapter)
        }
    }

    /**
     * Called from initAdapter only when there are at least two files, and receives the pager's
     * adapter.
     */
    abstract fun setupIndicator(pagerAdapter: PagerAdapter)

    /**
     * Final so that subclasses clean up through teardownIndicator, which runs after this activity
     * stops listening to the pager.
     */
    final override fun onDestroy() {
        super.onDestroy()

        viewPager.removeOnPageChangeListener(this)
        teardownIndicator()
    }

    protected open fun teardownIndicator() {
    }

    /**
     * Rebuilds the adapter on configuration changes handled without recreation, reopening at the
     * page last selected.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initAdapter()
    }

    final override fun onPageScrollStateChanged(state: Int) {}

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * The only place selectedItemPosition changes after onCreate. The other page callbacks are
     * left empty.
     */
    final override fun onPageSelected(position: Int) {
        Timber.d("onPageSelected, position $position")
        selectedItemPosition = position
    }

    /**
     * Back always finishes with RESULT_OK and the current position under POSITION_EXTRA.
     */
    final override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(POSITION_EXTRA, selectedItemPosition)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {

        private const val FILES_EXTRA = "FILES_EXTRA"
        /**
         * Public so that callers can read the returned position from the result intent.
         */
        const val POSITION_EXTRA = "POSITION_EXTRA"

        @JvmStatic
        protected fun createIntent(context: Context, files: List<GeekFile>, position: Int, childClass: Class<out BaseFullscreenImageGalleryActivity>): Intent {
            val intent = Intent(context, childClass)
            intent.putParcelableArrayListExtra(FILES_EXTRA, ArrayList(files))
            intent.putExtra(POSITION_EXTRA, position)
            return intent
        }

        /**
         * Makes a scene transition from the activity that owns sharedImage, pairing the image with
         * the destination view by the shared transition name string.
         */
        fun createActivityOptions(sharedImage: ImageView): Bundle? {
            return ActivityOptionsCompat.makeSceneTransitionAnimation(
                    sharedImage.activity,
                    sharedImage,
                    sharedImage.context.getString(R.string.transition_name_photo)).toBundle()
        }
    }
}
