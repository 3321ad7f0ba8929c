/*
 * Shows page sections with one of two holders, chosen by how many sections are loaded: a
 * single-page holder supplied by the main template, or a multi-section holder. updateItems either
 * replaces or appends sections. Every bind passes the section, the sharing flag fixed at
 * construction and the same mutable set of chosen section ids, so all holders work on one shared
 * set.
 */
package com.ralvevex.app13478.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13478.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController,
                             private val isShowSharing: Boolean) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    private val sectionList = mutableListOf<TabSectionsItem>()
    /** Ids of the sections whose share button is checked, kept across rebinds. */
    private val chosenSectionIds = mutableSetOf<Int>()

    /**
     * With pagination true, the new sections are appended to those already shown; false starts
     * over. For example, 2 shown plus a page of 3 gives 5 with pagination and 3 without.
     */
    fun updateItems(sections: MutableList<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) {
            sectionList.clear()
        }
        sectionList.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()), menuController)
            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing, chosenSectionIds)
    }

    // A lone section gets the single-page layout, several get the multi-section one
    override fun getItemViewType(position: Int): Int {
        // The type depends on the total count, not the position. Once a second section arrives,
        // notifyDataSetChanged makes every row, including the first, use the multi-section type.
        return if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE
    }

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }
}
