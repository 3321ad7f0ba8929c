/*
 * Shows a single gallery video full screen. The GeekFile travels in the fragment arguments under a
 * private key, which newInstance fills through getBundle. onCreate reads that file and requires
 * the host activity to implement BaseContract. onViewCreated then styles the player from the
 * activity's feed template and starts playback of the file's video name.
 */
package com.ralvevex.app13478.fragment.gallery.fullscreengalleryvideo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.view.videoplayer.PlayerOwnerPlayerView

import kotlin.jvm.JvmStatic

import timber.log.Timber

class FullscreenGalleryVideoFragment : Fragment() {

    private lateinit var baseContract: BaseContract
    private var file: GeekFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        arguments?.let {
            // Without arguments, file stays null.
            file = it.getParcelable(ARTYGEEK_FILE_EXTRA)
        }
        // The cast throws if the host activity does not implement BaseContract, so this fragment
        // can only live in such an activity.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(R.layout.fragment_fullscreen_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        // The file is read again from the arguments into a local value that shadows the field.
        val file = arguments?.getParcelable<GeekFile>(ARTYGEEK_FILE_EXTRA)
        val videoView = requireView().findViewById<PlayerOwnerPlayerView>(R.id.videoView)
        // activity!! throws if the fragment is no longer attached.
        videoView.setStyle(baseContract.feedTemplate.getVideoViewStyle(baseContract, activity!!))

        // If the arguments hold no file, play receives null.
        videoView.play(file?.videoName)
    }

    /**
     * Puts the file in a new Bundle under ARTYGEEK_FILE_EXTRA, the same key that onCreate and
     * onViewCreated read.
     */
    protected fun getBundle(file: GeekFile): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(ARTYGEEK_FILE_EXTRA, file)
        return bundle
    }

    companion object {
        private const val ARTYGEEK_FILE_EXTRA = "ARTYGEEK_FILE_EXTRA"

        @JvmStatic
        fun newInstance(geekFile: GeekFile): FullscreenGalleryVideoFragment {
            return FullscreenGalleryVideoFragment().apply {
                // The arguments are set before the fragment is returned, so they are in place by
                // the time onCreate runs.
                arguments = getBundle(geekFile)
            }
        }
    }
}
