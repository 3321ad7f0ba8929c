/*
 * Base for list screens that load more pages as the user scrolls. The bottom-scroll callback asks
 * the subclass whether more items are needed, then shows the progress bar and calls loadMoreItems,
 * and whoever finishes the load calls hideLoading. Subclasses supply the layout, which must
 * contain R.id.pb_loading.
 */
package com.ralvevex.app13478.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.recycler.RecyclerBottomScrolledListener
import com.ralvevex.app13478.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.isVisible
import com.ralvevex.app13478.util.extension.android.visible

abstract class BasePaginationListFragment : BaseFragment(), BasePaginationListView,
    RecyclerBottomScrolledListener.BottomScrolledListener,
    RecyclerTopScrolledListener.TopScrolledListener {

    companion object {
        const val PROGRESS_LOADING_DISMISS_DELAY = 1000L
    }

    @get:LayoutRes
    protected abstract val layoutResId: Int

    /**
     * Bound in onViewCreated, so showLoading and hideLoading must not run before the view exists.
     */
    private lateinit var pbLoading: ProgressBar

    protected abstract fun isNeedToLoadMore(): Boolean
    protected abstract fun loadMoreItems()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pbLoading = view.findViewById(R.id.pb_loading)
    }

    protected fun getRecyclerListener(layoutManager: LinearLayoutManager,
                                      listener: RecyclerBottomScrolledListener.BottomScrolledListener): RecyclerBottomScrolledListener {
        return RecyclerBottomScrolledListener(layoutManager, listener)
    }

    /**
     * Called when the list reaches its bottom; nothing happens unless isNeedToLoadMore returns
     * true.
     */
    override fun onScrolled() {
        if (isNeedToLoadMore()) {
            showLoading()
            loadMoreItems()
        }
    }

    protected fun showLoading() {
        pbLoading.visible()
    }

    /**
     * The bar disappears one second after this call, so a page that loads instantly still shows it
     * for 1000 ms; if the bar is already hidden, no hide is scheduled.
     */
    override fun hideLoading() {
        if (pbLoading.isVisible) {
            Handler().postDelayed({ pbLoading.gone() }, PROGRESS_LOADING_DISMISS_DELAY)
        }
    }
}
