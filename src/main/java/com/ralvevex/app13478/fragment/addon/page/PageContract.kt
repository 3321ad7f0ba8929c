/*
 * Splits the tab sections screen into a view and a presenter. The presenter requests one page of
 * sections for a tab, and the view receives either that page or an error id and message.
 */
package com.ralvevex.app13478.fragment.addon.page

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.BasePaginationListView
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.addon.TabSectionsItem

interface PageContract {
    interface View : BasePaginationListView {
        fun getSectionsFail(errorId: Int?, errorMsg: String?)
        fun getSectionsSuccess(sections: PaginationResponse<TabSectionsItem>, pagination: Boolean)
    }

    abstract class Presenter : BasePresenter() {
        /**
         * PageFragment passes a null lastSectionId for the first page and the last loaded
         * section's id for each later page.
         */
        abstract fun getSections(tabId: Int, lastSectionId: Int?, isPagination: Boolean)
    }
}
