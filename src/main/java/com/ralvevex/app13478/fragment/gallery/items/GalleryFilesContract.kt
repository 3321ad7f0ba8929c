/*
 * Declares the contract between a gallery files screen and its presenter. The presenter requests
 * album files and reports each result or error back through View, handing back the isPagination
 * flag it was given.
 */
package com.ralvevex.app13478.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

interface GalleryFilesContract {

    /**
     * A View also serves as the swipe-to-refresh listener and as an OnDrawerOptionEnabled.
     */
    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onRequestError(errorId: Int?, errorMsg: String?)
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>,
                                                isPagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * Loads the files of one album. The other request loads from all albums.
         */
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean)
        abstract fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String
        /**
         * Returns count layout params, each with width itemWidth, for staggered grids.
         */
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): MutableList<ViewGroup.LayoutParams>
    }
}
