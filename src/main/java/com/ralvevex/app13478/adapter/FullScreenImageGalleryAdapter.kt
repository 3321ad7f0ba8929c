/*
 * Maps each GeekFile to a page fragment by its attachment type. The single-argument
 * FragmentStatePagerAdapter constructor used here is the deprecated one, which is why DEPRECATION
 * is suppressed.
 */
package com.ralvevex.app13478.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ralvevex.app13478.fragment.gallery.FullscreenGalleryImageFragment
import com.ralvevex.app13478.fragment.gallery.FullscreenGalleryVideoHostingFragment
import com.ralvevex.app13478.fragment.gallery.fullscreengalleryvideo.FullscreenGalleryVideoFragment
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.file.geekFile.typeOfAttachment

/**
 * The pages of the full-screen gallery, one per file: a zoomable picture, a video, or a hosted
 * video's page. Pages are told when they are shown or hidden (setUserVisibleHint), so a hidden
 * picture drops its zoom. The pages find the hosting activity (context) themselves, as their
 * BaseContract.
 */
@Suppress("DEPRECATION")
class FullScreenImageGalleryAdapter(
        fragmentManager: FragmentManager,
        private val files: List<GeekFile>,
        @Suppress("UNUSED_PARAMETER") context: Context
) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * FragmentStatePagerAdapter destroys pages that leave the offscreen window and calls getItem
     * again when they return. Each call therefore builds a fresh fragment from the file, and the
     * adapter restores its saved state.
     */
    override fun getItem(position: Int): Fragment {
        val file = files[position]
        return when (val type = file.typeOfAttachment()) {
            ServerAttachmentType.VIDEO -> FullscreenGalleryVideoFragment.newInstance(file)
            // A missing url or image name becomes an empty string rather than null. Any other
            // type, including unknown ones, falls through to the image page.
            ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                FullscreenGalleryVideoHostingFragment.newInstance(file.url.orEmpty(), type)
            else -> FullscreenGalleryImageFragment.newInstance(file.imageName.orEmpty())
        }
    }

    override fun getCount(): Int = files.size
}
