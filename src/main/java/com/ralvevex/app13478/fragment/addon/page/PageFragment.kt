/*
 * Shows one tab's sections in a list that fetches further pages as the user scrolls. Once the view
 * exists, it builds the presenter and the adapter and then asks for the first page. Results return
 * through getSectionsSuccess or getSectionsFail, and both clear the loading flag. The latest
 * response is kept so that isNeedToLoadMore knows whether the list is finished, and loadMoreItems
 * knows which section id to continue after.
 */
package com.ralvevex.app13478.fragment.addon.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.BasePaginationListFragment
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.recycler.adapter.page.SectionRecyclerAdapter
import com.ralvevex.app13478.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.showErrorToast

class PageFragment : BasePaginationListFragment(), PageContract.View {

    companion object {
        private const val TAB_ITEM_ID_ARG = "TAB_ITEM_ID_ARG"
        private const val IS_SHOW_SHARING_ARG = "IS_SHOW_SHARING_ARG"

        fun newInstance(tabId: Int, isShowSharing: Boolean): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()
            args.putInt(TAB_ITEM_ID_ARG, tabId)
            args.putBoolean(IS_SHOW_SHARING_ARG, isShowSharing)
            fragment.arguments = args
            return fragment
        }
    }

    override val layoutResId = R.layout.fragment_page

    /**
     * The presenter is only assigned in onViewCreated, so it must not be used before the view
     * exists.
     */
    override lateinit var presenter: PagePresenter
    private lateinit var menuController: MenuController

    private val sectionsRv: RecyclerView by view(R.id.sections_recycler_view)
    private lateinit var sectionRecyclerAdapter: SectionRecyclerAdapter
    private lateinit var sectionsPaginationResponse: PaginationResponse<TabSectionsItem>
    private lateinit var sectionsRecyclerLayoutManager: LinearLayoutManager

    private var tabId: Int = 0
    private var isLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This cast throws a ClassCastException if the host activity does not implement
        // MenuController.
        menuController = activity as MenuController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter and the adapter are created before the first request, so the callback
        // always finds an adapter to update.
        presenter = PagePresenter(this, menuController)
        initRecycler()
        requestSectionList()
    }

    private fun requestSectionList() {
        // tabId is kept so that later page requests go to the same tab. The !! throws if the
        // fragment was created without arguments, bypassing newInstance.
        tabId = arguments!!.getInt(TAB_ITEM_ID_ARG)
        presenter.getSections(tabId, null, false)
    }

    private fun initRecycler() {
        // Sharing defaults to off when no arguments are present.
        val isShowSharing = arguments?.getBoolean(IS_SHOW_SHARING_ARG) ?: false
        sectionsRecyclerLayoutManager = LinearLayoutManager(context)
        sectionRecyclerAdapter = SectionRecyclerAdapter(menuController, isShowSharing)
        sectionsRv.apply {
            adapter = sectionRecyclerAdapter
            layoutManager = sectionsRecyclerLayoutManager
            addOnScrollListener(getRecyclerListener(sectionsRecyclerLayoutManager, this@PageFragment))

            val offsetAfterSection = resources.getDimension(R.dimen.bottom_page_recycler_item_section_padding).toInt()
            addItemDecoration(SpaceAfterItemsDecoration(offsetAfterSection))
            addItemDecoration(DividerItemDecoration(sectionsRv.context, DividerItemDecoration.HORIZONTAL))
        }
    }

    override fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean) {
        // Clearing the flag on every outcome allows the next scroll to request again, including
        // after a failure.
        isLoading = false
        sectionsPaginationResponse = sections
        sectionRecyclerAdapter.updateItems(sections.data, pagination)
    }

    override fun getSectionsFail(errorId: Int?, errorMsg: String?) {
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun isNeedToLoadMore(): Boolean {
        // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible, which
        // makes this 0. With 20 items and index 19 fully visible, this gives 20, which matches
        // itemCount.
        val visibleItemCount = sectionsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition() + 1
        val itemCount = sectionRecyclerAdapter.itemCount
        // More is loaded only when no request is in flight, the server has not marked the last
        // page, and the final item is fully on screen.
        return !isLoading && !sectionsPaginationResponse.isLast && visibleItemCount == itemCount
    }

    override fun loadMoreItems() {
        // The flag is set before the request, so scroll events that arrive before the callback do
        // not start duplicate requests.
        isLoading = true
        presenter.getSections(tabId, sectionsPaginationResponse.data.last().id, true)
    }
}
