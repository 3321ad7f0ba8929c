/*
 * Lists gallery albums in a paged, pull-to-refresh RecyclerView, leaving the layout and toolbar to
 * subclasses. onViewCreated creates a GalleryAlbumsPresenter around this view and the host's
 * MenuController, sets up the list, and asks for the first page. Bottom scrolls, refreshes and the
 * presenter's callbacks share the isLoading and isLast flags. A request sets isLoading, either
 * callback clears it, and a success records isLast. Each subclass layout must hold the toolbar,
 * swipe_refresh, recycler and empty_placeholder ids.
 */
package com.ralvevex.app13478.fragment.gallery.albums

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.adapter.gallery.GalleryAlbumAdapter
import com.ralvevex.app13478.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.view.PlaceholderView
import com.ralvevex.app13478.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseGalleryAlbumsFragment : BaseFragment(),
        GalleryAlbumsContract.View {

    val toolbar: Toolbar by view(R.id.toolbar)
    val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    /**
     * Taken from the host in onAttach. It supplies the brand color for the placeholder and spinner
     * and is also passed to the presenter and adapter.
     */
    protected lateinit var menuController: MenuController
    override lateinit var presenter: GalleryAlbumsContract.Presenter
    private lateinit var adapter: GalleryAlbumAdapter

    /**
     * True from a request until its success or error callback, so bottom scrolls cannot start a
     * second load meanwhile.
     */
    private var isLoading: Boolean = false
    /**
     * Copied from each successful response; while true, bottom scrolls request no more pages.
     */
    private var isLast: Boolean = false

    companion object {
        val TAG: String = BaseGalleryAlbumsFragment::class.java.simpleName
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = GalleryAlbumsPresenter(this, menuController)
        initToolbar()
        initRecycler()
        initRefreshLayout()
        getAlbumPaginationInfo(false)
    }

    abstract fun getLayoutId(): Int

    internal abstract fun initToolbar()

    private fun initRecycler() {
        with (recycler) {
            placeholder.setColor(menuController.brandColor)
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = GalleryAlbumAdapter(menuController).apply {
                this@BaseGalleryAlbumsFragment.adapter = this
            }
            // Registers this fragment as the listener's callback, so scrolling reaches onScrolled,
            // which checks isLast and isLoading first.
            addOnScrollListener(RecyclerBottomScrolledListener(recycler.layoutManager as LinearLayoutManager, this@BaseGalleryAlbumsFragment))
        }
    }

    override fun onScrolled() {
        if (!isLast && !isLoading) {
            getAlbumPaginationInfo(true)
        }
    }

    /**
     * Passes a null count and the pagination flag to the presenter, then shows the spinner and
     * marks a load in progress until a callback clears it.
     */
    private fun getAlbumPaginationInfo(pagination: Boolean) {
        Timber.d("getFeedPaginationInfo")
        presenter.requestAlbumPaginationInfo(null, pagination)
        refreshLayout.isRefreshing = true
        isLoading = true
    }

    private fun initRefreshLayout() {
        with (refreshLayout) {
            setColorSchemeColors(menuController.brandColor)
            setOnRefreshListener(this@BaseGalleryAlbumsFragment)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Uses the server title unless it is null or empty, in which case the PHOTO_GALLERY string
        // is shown.
        toolbar.title = presenter.serverTitle()
                .takeIfNotNullNorEmpty() ?: getString(R.string.PHOTO_GALLERY)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a spinner left running by a request that has not yet returned.
        refreshLayout.isRefreshing = false
        with (refreshLayout) {
            destroyDrawingCache()
            clearAnimation()
        }
    }

    override fun onRefresh() {
        getAlbumPaginationInfo(false)
    }

    override fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<Album>, isPagination: Boolean) {
        Timber.d("onAlbumsPaginationInfoRequestSuccess")
        refreshLayout.isRefreshing = false
        isLoading = false
        isLast = response.isLast

        // A null or empty page leaves the adapter untouched and shows the placeholder text; for
        // example, a refresh that returns no albums keeps the earlier rows.
        response.data.let {
            if (!it.isNullOrEmpty()) {
                adapter.updateList(it, isPagination)
            } else {
                placeholder.showText()
            }
        }
    }

    override fun isDrawerEnabled() = true

    override fun onAlbumsPaginationInfoRequestError(errorId: Int?, errorMsg: String?) {
        Timber.d("onAlbumsPaginationInfoRequestError")
        refreshLayout.isRefreshing = false
        isLoading = false
        // The placeholder text appears only when nothing is listed. The error toast is shown in
        // every case.
        if (adapter.isEmpty()) {
            placeholder.showText()
        }
        showErrorToast(context!!, errorId, errorMsg)
    }

}
