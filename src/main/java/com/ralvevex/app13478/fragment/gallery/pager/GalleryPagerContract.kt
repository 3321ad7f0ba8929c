/*
 * Defines how a gallery pager presenter and its view talk: the presenter handles like and share
 * requests, local like state and a page number saved per key, and the view gets like results and
 * the like animation.
 */
package com.ralvevex.app13478.fragment.gallery.pager

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile

interface GalleryPagerContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)

        abstract fun requestIncrementAmountOfShares(itemId: Int)

        abstract fun updateLikesInModel(item: AlbumFile)

        abstract fun saveCurrentPage(page: Int, key: String)

        abstract fun getCurrentPage(key: String): Int?

        abstract fun clearCurrentPage(key: String)
    }

    interface View : OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()

        fun onToggleLikeError(errorId: Int?, errorMsg: String?)

        fun startLikeAnimation()
    }
}
