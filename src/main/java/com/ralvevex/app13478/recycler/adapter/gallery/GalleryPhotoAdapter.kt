/*
 * Shows album files in rows that can each get their own layout params. setItems checks that any
 * size list matches the file list in length, stores both, then signals the old rows removed and
 * the new ones inserted; binding pairs each file with the size at its position.
 */
package com.ralvevex.app13478.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClickListener: (Int) -> Unit) : RecyclerView.Adapter<GalleryPhotoHolder>() {

    private val albumFiles = mutableListOf<AlbumFile>()
    /**
     * Null means no per-item sizes; when set, its length equals that of albumFiles, which
     * validateItemsSizes enforces.
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    override fun getItemCount(): Int {
        return albumFiles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(menuController.galleryTemplate.getFileLayoutId(), parent, false)
        return GalleryPhotoHolder(view, menuController.imageDownloader, onItemClickListener)
    }

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) {
        // With no sizes the holder receives null for every position.
        holder.bind(albumFiles[position], itemSizes?.get(position))
    }

    override fun getItemId(position: Int) = albumFiles[position].id.toLong()

    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        // Runs before anything is stored, so a mismatched call throws and leaves the previous
        // files and sizes in place.
        validateItemsSizes(albumFiles, itemSizes)
        this.itemSizes = itemSizes

        with(this.albumFiles) {
            val oldSize = size
            clear()
            addAll(albumFiles)
            // Going from 5 files to 8 signals removal of positions 0 to 4, then insertion of
            // positions 0 to 7.
            notifyItemRangeRemoved(0, oldSize)
            notifyItemRangeInserted(0, albumFiles.size)
        }
    }

    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        itemSizes?.let {
            val itemSizesSize = itemSizes.size
            if (albumFiles.size != itemSizesSize) {
                throw IllegalArgumentException("itemSizes.size=$itemSizesSize must be the same as albumFiles.size=${albumFiles.size}")
            }
        }
    }

}
