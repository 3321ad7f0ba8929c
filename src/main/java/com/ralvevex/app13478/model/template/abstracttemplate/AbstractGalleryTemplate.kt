/*
 * Defines what a gallery style must supply: layout resources, like, share and comments string
 * resources, a comment icon, a video player style, and the fragments for the album list, the files
 * in an album, a paged viewer and comments.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13478.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

abstract class AbstractGalleryTemplate {
    abstract fun getGalleryItemRes(): Int
    abstract fun getFileLayoutId(): Int
    /**
     * These three string resource ids are nullable, so a style can return null for any of the
     * labels.
     */
    abstract fun getLikeString(): Int?
    abstract fun getShareString(): Int?
    abstract fun getCommentsString(): Int?
    @DrawableRes abstract fun getCommentDrawable(): Int
    abstract fun createVideoViewStyle(contractListener: BaseContract, context: Context): PlayerViewStyle

    abstract fun createGalleryAlbumsFragment(): Fragment
    /**
     * album is nullable, so the files fragment must cope with having no album.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment
    abstract fun createGalleryPagerFragment(galleryFiles: List<AlbumFile>, filePosition: Int): BaseGalleryPagerFragment
    abstract fun createCommentsFragment(galleryFile: AlbumFile): BaseCommentsFragment
}
