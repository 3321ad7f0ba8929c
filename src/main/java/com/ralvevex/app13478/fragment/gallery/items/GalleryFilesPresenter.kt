/*
 * Presenter for the gallery files screens. It takes the menu config storage and gallery repository
 * from the MenuController once, at construction. The two request methods hand the repository this
 * presenter's coroutineContext and two callbacks, one for success and one for error, which report
 * back to the view. It also looks up the gallery menu title and builds random-height cell sizes
 * for staggered layouts.
 */
package com.ralvevex.app13478.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.util.randomPxSize

class GalleryFilesPresenter(private val view: GalleryFilesContract.View,
                            menuController: MenuController) : GalleryFilesContract.Presenter() {

    private val menuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository = menuController.galleryRepository

    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
            // On success, the response and the caller's isPagination flag are passed on unchanged.
            // Errors go straight to onRequestError through a method reference.
            galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext,
                    { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) }, view::onRequestError)
    }

    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
            galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext,
                    { view.onAlbumFilesPaginationInfoRequestSuccess(it, isPagination) }, view::onRequestError)
    }

    /**
     * Title of the menu entry whose type is GALLERY.
     */
    override fun serverTitle() = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): MutableList<ViewGroup.LayoutParams> {
        val sizes = mutableListOf<ViewGroup.LayoutParams>()
        // A count of zero or below runs no loop and returns an empty list.
        for (i in 0 until count) {
            // Each cell gets the fixed width and a height from randomPxSize with the bounds 85 and
            // 180, so heights differ from cell to cell.
            sizes.add(ViewGroup.LayoutParams(itemWidth, randomPxSize(resources, 85, 180)))
        }
        return sizes
    }
}
