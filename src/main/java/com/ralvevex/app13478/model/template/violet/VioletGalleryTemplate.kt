/*
 * Maps the gallery screens to violet resources and classes: layout ids for file and album items,
 * plural and string ids for the like, comment and share labels, the comment icon, a video player
 * style, and factories for the albums, files, pager and comments fragments. Every member either
 * returns a constant or delegates to another factory, and none keeps state.
 */
package com.ralvevex.app13478.model.template.violet

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.VioletCommentsFragment
import com.ralvevex.app13478.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app13478.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    override fun getFileLayoutId() = R.layout.item_gallery_photo_violet

    override fun getGalleryItemRes() = R.layout.item_gallery_album_violet

    /**
     * These are plurals ids, so the like and comment labels can take the form that matches a
     * count.
     */
    override fun getLikeString() = R.plurals.LIKE

    override fun getCommentsString() = R.plurals.COMMENT

    override fun getShareString() = R.string.SHARE

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    /**
     * The first two arguments both take the brand colour from baseContract, and the !! makes this
     * throw a NullPointerException if the scrubber drawable resolves to null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context) = PlayerViewStyle(baseContract.brandColor,
            baseContract.brandColor, ContextCompat.getDrawable(context, R.drawable.outline_time_bar_scrubber)!!)

    override fun createGalleryAlbumsFragment() =
            VioletGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile) =
            VioletCommentsFragment.newInstance(galleryItem)

    /**
     * album is nullable and is passed on as given.
     */
    override fun createGalleryFilesFragment(album: Album?) =
            VioletGalleryFilesFragment.newInstance(album)

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int) =
            GalleryPagerFragmentViolet.newInstance(items, position)
}
