/*
 * Backs a pager of album files in which every page uses the same fixed layout, and hands every
 * holder the zoom and image-loaded callbacks given to the adapter.
 */
package com.ralvevex.app13478.recycler.adapter.gallery

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class GalleryPagerAdapter(private val menuController: MenuController,
                          private val onImageZoomListener: (zoomed: Boolean) -> Unit,
                          private val onImageLoadedListener: (isVideo: Boolean) -> Unit) : RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener, onImageLoadedListener)

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Clears before adding, so each call replaces the pages rather than appending; an empty list
     * leaves no pages, and the full refresh redraws every page.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

}
