/*
 * Supplies the Blueberry look for the gallery: the album, file and pager fragments, the item
 * layouts, the comment icon and label resources, and the video player style. The resource getters
 * return plain ids, so whoever builds the views does the lookup and formatting.
 */
package com.ralvevex.app13478.model.template.blueberry

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app13478.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app13478.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    /**
     * The comment icon used for gallery items in this template.
     */
    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    /**
     * Like and comment labels are plural resources, chosen by count, while the share label is a
     * plain string. Their Int? types allow null, but this template always returns an id.
     */
    override fun getLikeString(): Int? = R.plurals.LIKE

    override fun getCommentsString(): Int? = R.plurals.COMMENT

    override fun getShareString(): Int? = R.string.SHARE

    /**
     * Built the same way as the feed template's video style: brand color, grey text and a scrubber
     * drawable whose absence makes the !! throw.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        val brandColor = baseContract.brandColor
        val mainTextColor = ContextCompat.getColor(context, R.color.text_grey_500)
        val scrubberSemiIcon = ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        return PlayerViewStyle(brandColor, mainTextColor, scrubberSemiIcon)
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

    override fun createGalleryAlbumsFragment() = BlueberryGalleryAlbumsFragment.newInstance()

    /**
     * album is nullable and is handed to the files fragment as received.
     */
    override fun createGalleryFilesFragment(album: Album?) = BlueberryGalleryFilesFragment.newInstance(album)

    /**
     * The pager opens on the file at position in items; it is the shared Essential pager, not a
     * Blueberry class.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

    /**
     * Layout id for a single file cell; getGalleryItemRes gives the album cell layout.
     */
    override fun getFileLayoutId() = R.layout.item_gallery_photo_blueberry

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_blueberry
    }
}
