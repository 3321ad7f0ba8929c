/*
 * Shows a strip of server attachments with one highlighted position. Videos show their thumbnail
 * and other files their fileName. setAttachments needs at least two items, and menuController is
 * lateinit, so it must be set before the first bind. updateItemByPosition moves the highlight and
 * redraws every row; resetState moves it back to 0 without redrawing.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.ralvevex.app13478.model.serverattachment.isVideo
import com.ralvevex.app13478.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class GalleryScrollAdapter(private val mediaFileDimension: Int) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    lateinit var menuController: MenuController
    /**
     * Starts at 0, so the first attachment is highlighted before any selection is made.
     */
    private var lastSelectedPosition = 0
    private val attachments = ArrayList<ServerAttachment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        val itemView = parent.inflate(R.layout.item_gallery_scroll)
        return GalleryScrollViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        val mediaUrl = if (attachment.isVideo) attachment.thumbnail else attachment.fileName
        // Each holder also gets the full attachment list and its own position, along with the
        // fixed dimension given to the constructor.
        holder.bind(position, mediaUrl, menuController, mediaFileDimension,
                attachments, lastSelectedPosition == position)
    }

    override fun getItemCount(): Int = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // A null, empty or one-item list throws, and the current contents stay as they were. For
        // example, a list of 1 is rejected and a list of 2 is accepted.
        if (attachments == null || attachments.size <= 1) {
            throw IllegalArgumentException("images must be not null and more than 1")
        }

        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    fun resetState() {
        // No notify call is made, so rows that are already bound keep the old highlight until they
        // are bound again.
        lastSelectedPosition = 0
    }

    internal fun updateItemByPosition(position: Int) {
        // Selecting the position that is already highlighted does nothing.
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }
}
