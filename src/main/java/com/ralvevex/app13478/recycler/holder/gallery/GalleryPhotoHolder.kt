/*
 * Binds one gallery grid cell: it loads the item's preview image, marks videos and hosted links
 * with a play icon, and reports clicks by adapter position.
 */
package com.ralvevex.app13478.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.component.network.ImageDownloader
import com.ralvevex.app13478.model.gallery.AlbumFileType
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.gallery.albumfile.previewImage
import com.ralvevex.app13478.util.extension.android.visibleIf

class GalleryPhotoHolder(val root: View, private val imageDownloader: ImageDownloader, private val onItemClickListener: (position: Int) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private val imageView = root.findViewById<ImageView>(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        // When a size is given, only its height is applied to the row, and the image is fetched
        // resized to that box, for example 300×300. Without a size, the image loads unsized.
        if (itemSize != null) {
            root.layoutParams.height = itemSize.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder,
                    itemSize.width, itemSize.height, imageView)
        } else {
            imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(), R.drawable.image_placeholder)
        }

        play.visibleIf(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)
        // adapterPosition is read at click time, so it follows later moves and can be NO_POSITION
        // (-1) once the item is removed.
        imageView.setOnClickListener { onItemClickListener.invoke(adapterPosition) }
        imageView.transitionName = album.previewImage()
    }
}
