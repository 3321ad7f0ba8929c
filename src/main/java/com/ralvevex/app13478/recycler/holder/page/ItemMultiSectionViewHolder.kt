/*
 * A section row with a single preview image. When the section has an image preview, the row shows
 * the image card, marks video attachments with an icon, loads the preview and opens a full-screen
 * gallery of the section's attachments on tap. Without a preview, the whole image card is hidden.
 */
package com.ralvevex.app13478.recycler.holder.page

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.adapter.ToGeekFileConverter
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.model.file.ServerAttachmentType
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.view.PlaceholderCardView

class ItemMultiSectionViewHolder(itemView: View, menuController: MenuController) : BaseSectionViewHolder(itemView, menuController) {

    internal val multiSectionIv: ImageView = itemView.findViewById(R.id.multi_section_iv)
    private val multiSectionImageCv: PlaceholderCardView = itemView.findViewById(R.id.multi_section_image_cv)
    private val videoIcon: View = itemView.findViewById(R.id.video_icon)

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        val imagePreview = sectionItem.imagePreview
        if (!imagePreview.isNullOrEmpty()) {
            val geekFileList = ToGeekFileConverter().convert(sectionItem.attachments)
            // Only the first converted attachment decides the icon. VIDEO or YOUTUBE shows it, and
            // any other type hides it, so a recycled row does not keep a stale icon.
            when (geekFileList[0].type) {
                ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> videoIcon.visible()
                else -> videoIcon.gone()
            }
            multiSectionImageCv.visible()
            multiSectionIv.visible()
            multiSectionIv.setOnClickListener {
                // The gallery receives the whole list captured at this bind and starts at index 0,
                // the same attachment that set the icon.
                menuController.navigationController.goFullScreenGallery(multiSectionIv, geekFileList, 0)
            }
            menuController.imageDownloader.downloadArtyGeekImage(multiSectionIv, imagePreview)
        } else multiSectionImageCv.gone()
    }
}
