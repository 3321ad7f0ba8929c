/*
 * Carries out the gallery pager's requests through the gallery repository taken from the menu
 * controller. Like toggles and share increments run in the presenter's coroutine context, and like
 * results go to the view's success or error callback. Page numbers are saved, read and cleared per
 * key through the repository.
 */
package com.ralvevex.app13478.fragment.gallery.pager

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import timber.log.Timber

class GalleryPagerPresenter(private val view: GalleryPagerContract.View, menuController: MenuController): GalleryPagerContract.Presenter() {

    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")
        galleryRepository.toggleAlbumItemLike(ToggleAlbumItemLikeModel(itemId), coroutineContext,
                { view.onToggleLikeSuccess() },
                { errorId, errorMsg -> view.onToggleLikeError(errorId, errorMsg) })
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")
        galleryRepository.incrementAmountOfShares(itemId, coroutineContext, {
        }, { _, _ ->
        })
    }

    override fun updateLikesInModel(item: AlbumFile) {
        // Flips the like and moves the count with it, changing the passed item in place; an
        // unliked item with 5 likes becomes liked with 6, and a second call returns it to unliked
        // with 5.
        item.isLiked = !item.isLiked
        if (item.isLiked) item.amountOfLikes++ else item.amountOfLikes--
        item.amountOfLikes = item.amountOfLikes
        // The animation plays only when the item has just become liked, never on an unlike.
        if (item.isLiked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    override fun getCurrentPage(key: String): Int? {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }
}
