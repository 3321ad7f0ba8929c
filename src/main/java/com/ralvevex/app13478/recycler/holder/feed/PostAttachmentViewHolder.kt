/*
 * Shows one feed attachment tile, either from a local file that may still be uploading or from an
 * attachment already stored on the server. bind records the attachment and uses the local model
 * when one is present, falling back to the server one otherwise. It then wires the remove button
 * to the delete listener. The crop control appears only for local files that are not videos. For
 * local files, the progress bar and the upload-done overlay follow the upload state, while server
 * files always show as done.
 */
package com.ralvevex.app13478.recycler.holder.feed

import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.file.FeedAttachment
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.model.file.attachmentmodel.isUploadedFileExists
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.recycler.adapter.feed.PostAttachmentAdapter
import com.ralvevex.app13478.util.getThumbnailFromVideo

class PostAttachmentViewHolder(root: View,
                               private val menuController: MenuController,
                               private val onCropListener: PostAttachmentAdapter.OnAttachmentCropClickedListener,
                               private val onAttachmentDeleteClickedListener: PostAttachmentAdapter.OnAttachmentDeleteClickedListener)
    : RecyclerView.ViewHolder(root) {

    val imageView: ImageView = root.findViewById(R.id.image)
    private val removeBtn: FrameLayout = root.findViewById(R.id.button_remove)
    private val removeIcon: ImageView = root.findViewById(R.id.icon_remove)
    private val videoMarkerView: View = root.findViewById(R.id.video_marker_area)
    private val progressView: View = root.findViewById(R.id.progress_bar_area)
    private val uploadDoneOverlay: View = root.findViewById(R.id.upload_done_overlay)
    private val cropView: View = root.findViewById(R.id.crop)

    init {
        (menuController.feedTemplate).initRemoveAttachmentButton(removeBtn, removeIcon)
    }

    private var attachment: FeedAttachment? = null

    fun bind(attachment: FeedAttachment) {
        this@PostAttachmentViewHolder.attachment = attachment
        val localAttachment: AttachmentModel? = attachment.localAttachment
        val serverAttachment: ServerAttachment? = attachment.serverAttachment
        // Local data wins when both are set. If neither is set, the image, markers and overlays
        // keep whatever this recycled holder showed last.
        if (localAttachment != null) {
            bindLocalAttachment(localAttachment)
        } else if (serverAttachment != null) {
            bindServerAttachment(serverAttachment)
        }
        // This listener is reassigned on every bind, so a recycled holder reports the attachment
        // it now shows rather than an earlier one.
        removeBtn.setOnClickListener { v -> onAttachmentDeleteClickedListener.onAttachmentDeleteClicked(attachment) }
    }

    private fun bindLocalAttachment(localAttachment: AttachmentModel) {
        // Crop is hidden for videos. For other types, the click listener below is set again on
        // each bind so that it crops the current model.
        cropView.visibility = if (localAttachment.type == ServerAttachmentType.VIDEO) View.GONE else View.VISIBLE
        if (localAttachment.type == ServerAttachmentType.VIDEO) {
            // Videos get a frame taken from the local file path, and a null path is passed on as
            // an empty string.
            val thumbnail: Bitmap = getThumbnailFromVideo(localAttachment.fileUri.path ?: "")
            imageView.setImageBitmap(thumbnail)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            imageView.setImageURI(localAttachment.fileUri)
            videoMarkerView.visibility = View.GONE
            cropView.setOnClickListener {
                onCropListener.onAttachmentCropClicked(localAttachment)
            }
        }

        progressView.visibility = if (localAttachment.isUploading) View.VISIBLE else View.GONE
        // The done overlay is checked separately from isUploading, so it reflects only whether an
        // uploaded file exists.
        uploadDoneOverlay.visibility = if (localAttachment.isUploadedFileExists()) View.VISIBLE else View.GONE
    }

    private fun bindServerAttachment(serverAttachment: ServerAttachment) {
        // Server attachments cannot be cropped and count as fully uploaded, so the progress bar is
        // hidden and the done overlay is shown below.
        cropView.visibility = View.GONE
        if (serverAttachment.type == ServerAttachmentType.VIDEO) {
            // For a video, the server's thumbnail name is loaded. For other types, the file name
            // itself is loaded, with a placeholder shown while it downloads.
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.thumbnail, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.VISIBLE
        } else {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, serverAttachment.fileName, R.drawable.image_placeholder)
            videoMarkerView.visibility = View.GONE
        }

        progressView.visibility = View.GONE
        uploadDoneOverlay.visibility = View.VISIBLE
    }
}
