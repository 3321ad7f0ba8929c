/*
 * Shows up to four attachments in a fixed set of four image views and hides the views that have no
 * attachment. setMenuController must be called before setAttachments is given a non-empty list,
 * because the lateinit controller supplies both the image downloader and the navigation used on
 * click. Tapping an image opens a full-screen gallery of the whole attachment list, starting at
 * that image's index.
 */
package com.ralvevex.app13478.view.collage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.adapter.ToGeekFileConverter
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.inflateAndAttach
import com.ralvevex.app13478.util.extension.android.visible

class VioletCollageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), BaseCollageView {

    private lateinit var menuController: MenuController
    /**
     * Exactly four views; the index of each view matches the index of the attachment it shows.
     */
    private val imageViews: Array<ImageView>

    init {
        inflateAndAttach(R.layout.violet_collage_view);
        imageViews = arrayOf(
                findViewById(R.id.imageView0),
                findViewById(R.id.imageView1),
                findViewById(R.id.imageView2),
                findViewById(R.id.imageView3)
        )
    }

    override fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    override fun setAttachments(attachments: List<ServerAttachment>) {
        // Lists with more than 8 items throw. A list of 6 passes the check, but only its first
        // four items are displayed.
        if (attachments.size !in 0..8) {
            throw IllegalArgumentException("Unexpected items count: ${attachments.size}. Ony 2, 3 and 4 are supported.")
        }
        imageViews.forEachIndexed { i, imageView ->
            val item = attachments.getOrNull(i)
            if (item != null) {
                imageView.visible()
                menuController.imageDownloader
                        .downloadArtyGeekImage(imageView, getRelevantImage(item), R.drawable.image_placeholder)
                // The gallery gets the full converted list, not only the visible items, plus index
                // i. The conversion runs again on every tap.
                imageView.setOnClickListener {
                    menuController.navigationController.goFullScreenGallery(imageView,
                            ToGeekFileConverter().convert(attachments), i)
                }
            } else {
                imageView.gone()
            }
        }
    }

    // Videos are shown by their thumbnail, everything else by the file itself
    private fun getRelevantImage(attachment: ServerAttachment):
            String? = if (attachment.type == ServerAttachmentType.VIDEO || attachment.type == ServerAttachmentType.YOUTUBE) {
        // For video and YouTube types the result can be null if no thumbnail is set, which is why
        // the return type is nullable.
        attachment.thumbnail
    } else {
        attachment.fileName
    }
}
