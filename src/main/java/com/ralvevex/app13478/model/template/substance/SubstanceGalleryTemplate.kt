/*
 * Gives the gallery feature its Substance look: layout and drawable ids for album and photo rows,
 * a player style, and fragments for albums, files, comments and the pager. Each fragment is built
 * through newInstance with its arguments unchanged. The three label getters return null rather
 * than a string id, and the class holds no state.
 */
package com.ralvevex.app13478.model.template.substance

import android.content.Context

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app13478.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app13478.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13478.view.videoplayer.PlayerViewStyle

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_substance
    }

    override fun getFileLayoutId(): Int {
        return R.layout.item_gallery_photo_substance
    }

    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_substance_comments
    }

    /**
     * Null here stands for no label resource; the Int? return type allows this for each of the
     * three label getters.
     */
    override fun getLikeString(): Int? = null

    override fun getCommentsString(): Int? = null

    override fun getShareString(): Int? = null

    /**
     * Uses the same brand colour, grey and scrubber drawable as SubstanceFeedTemplate's player
     * style; the non-null assertion throws if the drawable lookup yields null.
     */
    override fun createVideoViewStyle(baseContract: BaseContract, context: Context): PlayerViewStyle {
        return PlayerViewStyle(
                baseContract.brandColor,
                ContextCompat.getColor(context, R.color.text_grey_500),
                ContextCompat.getDrawable(context, R.drawable.semi_transparent_time_bar_scrubber)!!
        )
    }

    override fun createGalleryAlbumsFragment(): SubstanceGalleryAlbumsFragment {
        return SubstanceGalleryAlbumsFragment.newInstance()
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): SubstanceCommentsFragment {
        return SubstanceCommentsFragment.newInstance(galleryItem)
    }

    /**
     * album is nullable and is passed on as is, null included.
     */
    override fun createGalleryFilesFragment(album: Album?): SubstanceGalleryFilesFragment {
        return SubstanceGalleryFilesFragment.newInstance(album)
    }

    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentSubstance {
        return GalleryPagerFragmentSubstance.newInstance(items, position)
    }
}
