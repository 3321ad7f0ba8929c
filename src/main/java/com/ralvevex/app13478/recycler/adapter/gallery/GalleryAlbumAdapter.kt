/*
 * Keeps an in-memory album list that updateList either replaces or extends, then redraws the whole
 * list; each row is inflated from the gallery template's item layout.
 */
package com.ralvevex.app13478.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13478.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13478.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = mutableListOf<Album>()
    /**
     * Read once when the adapter is built, so a later change to the controller's gallery template
     * is not seen here.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    fun isEmpty() = items.isEmptyOrNullCollection()

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * With pagination the new albums are appended, otherwise they replace the old ones: 20 held
     * plus 10 new gives 30 or 10. The returned list is the adapter's own backing list, not a copy,
     * so later updates show through it.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        with(items) {
            if (!pagination) clear()
            addAll(albums)
            notifyDataSetChanged()
            return this
        }
    }
}
