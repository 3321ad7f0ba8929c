/*
 * Shows one gallery image full screen in a zoomable TouchImageView. newInstance puts the image
 * link in the arguments, onAttach takes the host as BaseContract, and onCreate reads the link.
 * onViewCreated then hands the view and link to the host's image downloader with a black
 * placeholder. Zoom is reset whenever the page stops being visible to the user.
 */
package com.ralvevex.app13478.fragment.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.view.TouchImageView

import timber.log.Timber

class FullscreenGalleryImageFragment : Fragment() {

    /**
     * Set in onAttach and read in onViewCreated for its imageDownloader, so attach must come
     * before the view is created.
     */
    private lateinit var baseContract: BaseContract

    private lateinit var imageLink: String

    companion object {
        private const val IMAGE_LINK_EXTRA = "IMAGE_LINK_EXTRA"

        @JvmStatic
        fun newInstance(imageLink: String): FullscreenGalleryImageFragment {
            val f = FullscreenGalleryImageFragment()
            val args = Bundle().apply {
                putString(IMAGE_LINK_EXTRA, imageLink)
            }
            f.arguments = args
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        baseContract = context.castActivity(BaseContract::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to an empty string, so this lateinit field is always set
        // before onViewCreated reads it.
        imageLink = arguments?.getString(IMAGE_LINK_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fullscreen_image_item, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Timber.d("setUserVisibleHint, isVisibleToUser $isVisibleToUser, touchImage ${view?.findViewById<TouchImageView>(R.id.touchImage)}")
        // view is null before onCreateView or after the view is destroyed; the safe calls then
        // skip the reset.
        if (!isVisibleToUser) {
           view?.findViewById<TouchImageView>(R.id.touchImage)?.resetZoom()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageDownloader = baseContract.imageDownloader
        val imageView = view.findViewById<TouchImageView>(R.id.touchImage)
        imageDownloader.downloadArtyGeekImage(imageView, imageLink, R.drawable.image_placeholder_black)
    }
}
