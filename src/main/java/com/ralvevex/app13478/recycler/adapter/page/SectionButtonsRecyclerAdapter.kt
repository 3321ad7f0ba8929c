/*
 * Lists section buttons in one of two row styles, chosen for the whole list by the
 * isShowLinkAsButton flag. addAll swaps in the button items, and getItemViewType returns the same
 * type for every position. onCreateViewHolder builds the matching holder, and onBindViewHolder
 * casts it back to that class before binding the item.
 */
package com.ralvevex.app13478.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.ButtonsItem
import com.ralvevex.app13478.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13478.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

internal class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val buttonsList = mutableListOf<ButtonsItem>()

    internal var isShowLinkAsButton = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(parent.inflate(R.layout.item_section_button_link), menuController)
            // The text-link layout id comes from menuController.mainTemplate, so the row's look
            // depends on the active template.
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(parent.inflate(menuController.mainTemplate.getItemTextLinkLayoutId()), menuController)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount() = buttonsList.size

    /**
     * The type is asked for again here rather than read from the holder, so the flag must still
     * match the type the holder was created with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    /**
     * When the flag is true, every row uses the text-link holder; otherwise every row uses the
     * fixed item_section_button_link row.
     */
    override fun getItemViewType(position: Int): Int {
        if (isShowLinkAsButton) {
            return TEXT_LINK_VIEW_TYPE
        } else {
            return BUTTON_LINK_VIEW_TYPE
        }
    }

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }
}
