/*
 * Shows an externally hosted video full screen by passing a link and a ServerAttachmentType to a
 * VideoHostingView. newInstance stores both in the arguments bundle. After the layout is inflated,
 * onViewCreated reads them back and calls setupWebView.
 */
package com.ralvevex.app13478.fragment.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.view.VideoHostingView

class FullscreenGalleryVideoHostingFragment : Fragment() {

    companion object {
        private const val VIDEO_HOSTING_URL_EXTRA = "VIDEO_HOSTING_LINK_EXTRA"
        /**
         * Stored with putSerializable, so onViewCreated reads it with getSerializable and casts it
         * back to ServerAttachmentType.
         */
        private const val VIDEO_HOSTING_TYPE_EXTRA = "VIDEO_HOSTING_TYPE_EXTRA"

        @JvmStatic
        fun newInstance(youtubeLink: String, hostingType: ServerAttachmentType): FullscreenGalleryVideoHostingFragment {
            val fragment = FullscreenGalleryVideoHostingFragment()
            val args = Bundle().apply {
                putString(VIDEO_HOSTING_URL_EXTRA, youtubeLink)
                putSerializable(VIDEO_HOSTING_TYPE_EXTRA, hostingType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_fullscreen_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no arguments, the VideoHostingView is left without setup.
        arguments?.let {
            requireView().findViewById<VideoHostingView>(R.id.videoHostingView).run {
                val link = it.getString(VIDEO_HOSTING_URL_EXTRA)
                val hostingType = it.getSerializable(VIDEO_HOSTING_TYPE_EXTRA) as ServerAttachmentType
                setupWebView(link, hostingType)
            }
        }
    }
}
