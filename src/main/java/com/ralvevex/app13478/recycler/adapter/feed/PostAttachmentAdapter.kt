/*
 * Feeds a RecyclerView one row per attachment from a list fixed at construction, so the row count
 * always equals that list's size. Each row is inflated from the layout the menu controller's feed
 * template names, and every holder receives the same crop and delete listener objects given to the
 * adapter.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.file.FeedAttachment
import com.ralvevex.app13478.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13478.recycler.holder.feed.PostAttachmentViewHolder

class PostAttachmentAdapter(private val attachments: List<FeedAttachment>, private val menuController: MenuController,
                            private val onAttachmentCropClickedListener: OnAttachmentCropClickedListener,
                            private val onAttachmentDeleteClickedListener: OnAttachmentDeleteClickedListener) : RecyclerView.Adapter<PostAttachmentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostAttachmentViewHolder {
        // The template is asked for its layout only when a holder is created, so recycled holders
        // keep the layout they were first inflated with.
        val view = LayoutInflater.from(parent.context).inflate(menuController.feedTemplate.getNewPostAttachmentLayoutRes(), parent, false)
        return PostAttachmentViewHolder(view, menuController, onAttachmentCropClickedListener, onAttachmentDeleteClickedListener)
    }

    override fun onBindViewHolder(holder: PostAttachmentViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    override fun getItemCount() = attachments.size

    interface OnAttachmentCropClickedListener {
        fun onAttachmentCropClicked(attachment: AttachmentModel)
    }

    interface OnAttachmentDeleteClickedListener {
        fun onAttachmentDeleteClicked(attachment: FeedAttachment)
    }
}
