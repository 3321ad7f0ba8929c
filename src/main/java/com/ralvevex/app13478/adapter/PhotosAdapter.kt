/*
 * A view-based pager adapter. instantiateItem inflates item_photos_page, loads the file's image
 * through the menu controller's image downloader and adds the page to the container, and
 * destroyItem removes it again. Play buttons carry a fixed tag, so showPlayButtonAnimation can
 * find them in pages that already exist. animatePlayButtons makes pages built afterwards start
 * pulsing too.
 */
package com.ralvevex.app13478.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.file.geekFile.isVideoFile
import com.ralvevex.app13478.util.extension.android.visibleIf

/**
 * Pages of photos for a ViewPager: each file's picture (a video's preview, with a play sign).
 * A tap on a page tells the listener which photo was tapped.
 */
class PhotosAdapter(
        private val viewPager: ViewPager,
        private val photos: List<GeekFile>,
        private val onPhotoClickedListener: OnPhotoClickedListener,
        private val menuController: MenuController
) : PagerAdapter() {

    interface OnPhotoClickedListener {
        fun onPhotoClicked(sharedImage: ImageView, position: Int)
    }

    /**
     * Once set, it is never cleared in this class.
     */
    private var animatePlayButtons = false

    override fun getCount(): Int = photos.size

    /**
     * The page view itself is the key object that instantiateItem returns.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val file = photos[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.item_photos_page, container, false)
        val photoView = page.findViewById<ImageView>(R.id.photo)
        val playButton = page.findViewById<ImageView>(R.id.play_button)

        menuController.imageDownloader.downloadArtyGeekImage(photoView, file.imageName, R.drawable.image_placeholder)
        // The listener receives the tapped ImageView, so it can serve as the shared element of a
        // transition.
        photoView.setOnClickListener { onPhotoClickedListener.onPhotoClicked(photoView, position) }
        playButton.visibleIf(file.isVideoFile())
        playButton.tag = PLAY_BUTTON_TAG
        // Runs after visibleIf, so the visibility check in startPlayButtonAnimation already knows
        // whether this is a video page.
        if (animatePlayButtons) {
            startPlayButtonAnimation(playButton)
        }

        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * Makes the play signs of the videos pulse, on the pages shown now and on those made later.
     */
    fun showPlayButtonAnimation() {
        animatePlayButtons = true
        // The pager's children are only the pages instantiated at the moment; pages made later get
        // the animation through the flag.
        for (i in 0 until viewPager.childCount) {
            viewPager.getChildAt(i).findViewWithTag<ImageView>(PLAY_BUTTON_TAG)?.let { startPlayButtonAnimation(it) }
        }
    }

    private fun startPlayButtonAnimation(playButton: ImageView) {
        if (playButton.visibility == View.VISIBLE) {
            playButton.startAnimation(AnimationUtils.loadAnimation(playButton.context, R.anim.play_button_pulse))
        }
    }

    companion object {
        private const val PLAY_BUTTON_TAG = "PhotosAdapter.PLAY_BUTTON"
    }
}
