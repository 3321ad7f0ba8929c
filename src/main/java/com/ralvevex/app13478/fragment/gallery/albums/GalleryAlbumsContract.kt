/*
 * Sets how the gallery albums view and its presenter talk. The presenter takes album page requests
 * and answers through the view's success or error callback. The view also takes pull-to-refresh
 * and bottom-scroll events.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {
    interface View : OnDrawerOptionEnabled,
            SwipeRefreshLayout.OnRefreshListener,
            RecyclerBottomScrolledListener.BottomScrolledListener {

        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean)

        fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?)
    }


    abstract class Presenter : BasePresenter() {
        /**
         * count may be null, as the albums fragment always passes it; isPagination comes back
         * unchanged with the success result.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)
        abstract fun serverTitle(): String?
    }
}
