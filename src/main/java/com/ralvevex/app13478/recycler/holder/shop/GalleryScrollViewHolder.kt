/*
 * Binds one square gallery thumbnail. It sizes the frame to the given dimension and makes the
 * inner card slightly smaller, then loads the image and animates the card's scale and alpha by
 * selection. A tap passes the whole attachment list and this position to the navigation
 * controller.
 */
package com.ralvevex.app13478.recycler.holder.shop

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.adapter.ToGeekFileConverter
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.serverattachment.isVideo
import com.ralvevex.app13478.util.extension.android.visibleIf

class GalleryScrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image = itemView.findViewById<ImageView>(R.id.image)
    private val frameContainer = itemView.findViewById<FrameLayout>(R.id.frame_container)
    private val card = itemView.findViewById<CardView>(R.id.card)
    private val playBtn = itemView.findViewById<ImageView>(R.id.play_btn)

    fun bind(position: Int, imageName: String?, menuController: MenuController, mediaFileDimension: Int, attachments: List<ServerAttachment>, isSelected: Boolean) {

        // position must be a valid index into attachments, or this line throws.
        playBtn.visibleIf(attachments[position].isVideo())

        val lp = frameContainer.layoutParams
        lp.width = mediaFileDimension
        lp.height = mediaFileDimension

        // For a 200 px frame the card is 180 px, with its pivot at (90, 180), the bottom centre.
        val cardDimension = mediaFileDimension * CARD_SCALE_RATIO

        card.pivotX = cardDimension / 2
        card.pivotY = cardDimension

        card.layoutParams.width = cardDimension.toInt()
        card.layoutParams.height = cardDimension.toInt()

        menuController.imageDownloader.downloadArtyGeekImage(image, imageName, R.drawable.image_placeholder)

        // Scaling by 1/0.9 (about 1.11) grows a 180 px card back to the full 200 px, upward from
        // its bottom edge.
        if (isSelected) {
            card.animate().scaleX(1/CARD_SCALE_RATIO).scaleY(1/CARD_SCALE_RATIO).alpha(1f).start()
        } else {
            card.animate().scaleX(1f).scaleY(1f).alpha(0.5f).start()
        }

        // The click converts the whole list, not just this item, so the full-screen gallery opens
        // at this position with its neighbours available.
        image.setOnClickListener {
            menuController.navigationController.goFullScreenGallery(
                image,
                ToGeekFileConverter().convert(attachments),
                position
            )
        }
    }

    companion object {
        private const val CARD_SCALE_RATIO = 0.9f
    }

}
