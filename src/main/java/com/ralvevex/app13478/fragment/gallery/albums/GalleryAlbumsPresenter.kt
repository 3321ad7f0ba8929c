/*
 * Loads gallery albums page by page for the albums view and supplies the screen title from the
 * menu configuration. The repository and the menu config storage both come from the MenuController
 * given at construction. On each successful request the last album's id is recorded so a later
 * paginated request can continue from it, and then the response goes to the view. Failures go
 * straight to the view's error callback.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.network.repository.GalleryRepository
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.settings.NavigationItem

import timber.log.Timber

class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                             menuController: MenuController): GalleryAlbumsContract.Presenter() {

    /**
     * The id of the last album in the most recent non-empty response, sent as the page cursor; for
     * example, if ids 10, 11 and 12 arrive, the next paginated call passes 12.
     */
    private var lastId: Int? = null
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        // A non-paginated call passes null instead of lastId, so it starts from the first page.
        galleryRepository.getGalleryAlbums(
            if (isPagination) lastId else null,
            count,
            coroutineContext,
            { response: PaginationResponse<Album> ->
                val data = response.data
                // An empty or null page leaves lastId unchanged, so the cursor is never cleared.
                if (!data.isNullOrEmpty()) {
                    lastId = data.last().id
                }
                view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
            }, view::onAlbumsPaginationInfoRequestError)
    }

    override fun serverTitle(): String {
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
}
