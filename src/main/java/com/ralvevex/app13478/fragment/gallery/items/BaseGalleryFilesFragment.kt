/*
 * Shows a paged list of album files, either for the one album passed in the arguments or, when
 * none is given, for all items. onViewCreated creates the presenter, sets up the toolbar, recycler
 * and refresh layout, then asks for the first page. The presenter answers through
 * onAlbumFilesPaginationInfoRequestSuccess or onRequestError. Those callbacks share state with the
 * scroll listener: isLoading blocks overlapping page requests, paginationResponse holds the latest
 * page and its isLast flag, and albumFiles collects every loaded item. Subclasses supply the
 * layout, layout manager, toolbar setup and optional item sizes and styling.
 */
package com.ralvevex.app13478.fragment.gallery.items

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.recycler.RecyclerOverScrollListener
import com.ralvevex.app13478.recycler.adapter.gallery.GalleryPhotoAdapter
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter
import timber.log.Timber

abstract class BaseGalleryFilesFragment : BaseFragment(), GalleryFilesContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseGalleryFilesFragment::class.java.simpleName
        private const val ALBUM_EXTRA = "ALBUM_EXTRA"
    }

    /**
     * The hosting activity must implement MenuController, or the cast throws on first access; lazy
     * delays that access until the fragment is attached.
     */
    protected val menuController: MenuController by lazy { activity as MenuController }
    override lateinit var presenter: GalleryFilesContract.Presenter

    protected val statusBar: View by view(R.id.status_bar)
    protected val toolbar: Toolbar by view(R.id.toolbar)

    internal val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    internal val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Each page is appended here and the same list goes to the adapter and to item navigation; it
     * is cleared only when a non-pagination response arrives.
     */
    protected val albumFiles: MutableList<AlbumFile> = ArrayList()
    private val adapter: GalleryPhotoAdapter by lazy {
        val adapter = GalleryPhotoAdapter(menuController) {
            // The callback gets an adapter position; the item's ImageView is looked up through the
            // layout manager and passed, with the full list and position, to the gallery item
            // screen.
            val imageView = recycler.layoutManager
                    ?.findViewByPosition(it)
                    ?.findViewById<ImageView>(R.id.imageView)
            menuController.navigationController
                    .goGalleryItem(imageView!!, albumFiles, it)
        }
        adapter.setHasStableIds(true)
        adapter
    }

    internal var album: Album? = null
    internal var isLoading: Boolean = false
    internal var paginationResponse: PaginationResponse<AlbumFile>? = null
    private var itemSizes: List<ViewGroup.LayoutParams>? = null

    /**
     * The drawer is offered only on the all-items screen; a single-album screen disables it.
     */
    override fun isDrawerEnabled(): Boolean = album == null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The shared-element enter transition waits until the first page arrives;
        // startPostponedEnterTransition is called on success and on a request error, so a failed
        // first request still starts it.
        postponeEnterTransition()
        return inflater.inflate(getLayoutIdRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Read before the presenter requests anything, since album decides which request is made;
        // a null album means all-items mode.
        album = arguments?.getParcelable<Album>(ALBUM_EXTRA)
        presenter = GalleryFilesPresenter(this, menuController)
        initToolbar()
        intiRecycler()
        initRefreshLayout()
        album?.let {
            // The first page passes null where the scroll listener passes the last loaded id, and
            // false so the response replaces the list.
            presenter.requestAlbumItems(it.id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    abstract fun initToolbar()

    protected fun intiRecycler() {
        placeholder.setColor(menuController.brandColor)
        recycler.apply {
            setEmptyView(placeholder)
            layoutManager = createLayoutManager()
            // Requests the next page, continuing after the last loaded item
            addOnScrollListener(RecyclerOverScrollListener(layoutManager!!) {
                // A null paginationResponse, before the first response or after an error, makes
                // the comparison false, so no page is requested until a request succeeds. Example:
                // the last page had isLast false and its last item has id 42, so the next request
                // asks after 42 with isPagination true.
                if (!isLoading && paginationResponse?.isLast == false) {
                    isLoading = true
                    refreshLayout.isRefreshing = true
                    album?.let {
                        presenter.requestAlbumItems(it.id,
                                paginationResponse!!.data.last().id,
                                null,
                                true)
                    } ?: run {
                        presenter.requestAlbumAllItems(paginationResponse!!.data.last().id,
                                null,
                                true)
                    }
                }
            })
            // The real adapter is wrapped to fade items in; setFirstOnly(false) runs the animation
            // on every bind, not just the first.
            adapter = AlphaInAnimationAdapter(this@BaseGalleryFilesFragment.adapter).apply {
                setFirstOnly(false)
            }
            setHasFixedSize(true)
            styleRecyclerView(this)
        }
    }

    private fun initRefreshLayout() = refreshLayout.apply {
        setColorSchemeColors(menuController.brandColor)
        setOnRefreshListener(this@BaseGalleryFilesFragment)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        album?.let {
            toolbar.title = it.name
        } ?: run {
            toolbar.title = presenter.serverTitle().takeIfNotNullNorEmpty()
                    ?: getString(R.string.PHOTO_GALLERY)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops the spinner when the screen leaves, so it is not still showing when the view is
        // seen again.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    protected abstract fun getLayoutIdRes(): Int

    protected abstract fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager?

    protected open fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
    }

    open fun getItemSizes(): List<ViewGroup.LayoutParams>? = null

    /**
     * Reloads from the start; isLoading is not set here, so a scroll-triggered page request can
     * still start while this one runs.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        refreshLayout.isRefreshing = true
        album?.let {
            presenter.requestAlbumItems(it.id, null, null, false)
        } ?: run {
            presenter.requestAlbumAllItems(null, null, false)
        }
    }

    final override fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<AlbumFile>, isPagination: Boolean) {
        Timber.d("onAlbumFilesPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        this.paginationResponse = response
        // Example: with 20 files shown, a refresh returning 20 leaves 20, while a pagination page
        // of 20 makes 40.
        if (!isPagination) albumFiles.clear()
        albumFiles.addAll(response.data)
        // Sizes are fetched again after albumFiles changes and handed to the adapter with the
        // list; the base class gives null.
        itemSizes = getItemSizes()
        adapter.setItems(albumFiles, itemSizes)
        placeholder.showText()
        startPostponedEnterTransition()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        placeholder.showText()
        startPostponedEnterTransition()
        context!!.showErrorToast(errorId, errorMsg)
        // Clearing the response blocks scroll paging until the next successful request, while
        // albumFiles and the adapter keep the items already shown.
        paginationResponse = null
    }

    /**
     * Builds the arguments that onViewCreated reads back; passing null for album gives the
     * all-items screen.
     */
    protected fun getArgumentsBundle(album: Album?): Bundle = Bundle().apply {
        putParcelable(ALBUM_EXTRA, album)
    }
}
