/*
 * Fills one album row with the album name, a pluralized photo count when the layout has that view,
 * and a preview image loaded with a placeholder. Tapping the row opens the album through the
 * navigation controller. Views come from id-based delegates, and photosCount is nullable so the
 * holder also fits layouts without a count.
 */
package com.ralvevex.app13478.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.util.extension.android.optionalView
import com.ralvevex.app13478.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title: TextView by view(R.id.album_title)
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(R.id.root)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount is passed twice: once to pick the plural form and once as the format
        // argument, so counts of 1 and 5 can use different wording.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        root.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }
}
