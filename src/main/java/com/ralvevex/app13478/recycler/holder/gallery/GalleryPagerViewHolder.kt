/*
 * Binds one gallery page to a view that shows an image, a video or a hosted YouTube page, chosen
 * by the item's type. The host gets two callbacks: the zoom state whenever the touch image moves,
 * and a loaded signal once content is ready, with a timed fallback after SHOW_FRAGMENT_TIMEOUT.
 * The video view style is set once at construction, while bind runs for each item.
 */
package com.ralvevex.app13478.recycler.holder.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.gallery.albumfile.previewImage
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.view.TouchImageView
import com.ralvevex.app13478.view.VideoHostingView
import com.ralvevex.app13478.view.videoplayer.PlayerOwnerPlayerView
import com.google.android.exoplayer2.Player
import timber.log.Timber

class GalleryPagerViewHolder(root: View,
                             private val menuController: MenuController,
                             private val onImageZoomListener: (Boolean) -> Unit,
                             private val onImageLoadedListener: (Boolean) -> Unit) : RecyclerView.ViewHolder(root) {

    private val image: TouchImageView = root.findViewById(R.id.touchImage)
    private val videoView: PlayerOwnerPlayerView = root.findViewById(R.id.video_view)
    private val videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener{
            override fun onMove() {
                // Reports the current zoom flag on every move, not only when it changes.
                onImageZoomListener.invoke(image.isZoomed)
            }
        })

        videoView.setStyle(menuController.galleryTemplate.createVideoViewStyle(menuController, menuController.activity))
    }

    fun bind(item: AlbumFile) {
        // Uses the preview image name as the transition name, the same value GalleryPhotoHolder
        // assigns, so shared-element transitions between grid and pager can match the two views.
        image.transitionName = item.previewImage()
        image.visibleIf(item.type == AlbumFileType.IMAGE)
        videoView.visibleIf(item.type == AlbumFileType.VIDEO)
        videoHostingView.visibleIf(item.type == AlbumFileType.URL)

        when (item.type) {
            AlbumFileType.IMAGE -> {
                image.resetZoom()
                menuController.imageDownloader.downloadArtyGeekImage(image, item.previewImage(), R.drawable.image_placeholder) {
                    onImageLoadedListener.invoke(true)
                }
            }
            AlbumFileType.VIDEO -> {
                videoView.play(item.fileName)
                // Any player state change, including buffering or errors, counts as loaded for the
                // host.
                videoView.player.addListener(object : Player.DefaultEventListener() {
                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        onImageLoadedListener.invoke(true)
                    }
                })
            }
            AlbumFileType.URL -> {
                videoHostingView.setupWebView(item.youTubeUrl, ServerAttachmentType.YOUTUBE)
                // A hosted page has no load callback here, so it is reported as loaded right after
                // setup.
                onImageLoadedListener.invoke(true)
            }
            else -> {
                Timber.e("Unexpected item.type=${item.type}")
            }
        }

        // Report the page as loaded after a timeout in any case
        image.postDelayed({
            onImageLoadedListener.invoke(true)
        }, SHOW_FRAGMENT_TIMEOUT)
    }

    companion object {
        const val SHOW_FRAGMENT_TIMEOUT = 5000L
    }
}
