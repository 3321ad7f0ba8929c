/*
 * Shared base for section rows in a page list. Each row shows a title, a description, the
 * section's photos (left to subclasses), a nested list of buttons and a share toggle. The holder
 * and its button adapter are set up once, and bind then fills them for the current section. The
 * share toggle posts an event on the global EventBus and updates a set of chosen ids that the
 * caller owns. That way a selection outlives view recycling.
 */
package com.ralvevex.app13478.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13478.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13478.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13478.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    /**
     * Set only by bind. The share click listener reads it, so a click before the first bind would
     * hit an uninitialized property.
     */
    protected lateinit var sectionItem: TabSectionsItem
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)
    private var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
    /**
     * After bind this is the caller's set itself, not a copy, so edits from the click listener
     * show up in the caller's state.
     */
    private var chosenSectionIds: MutableSet<Int> = mutableSetOf()

    /**
     * Runs once per holder. The adapter, layout manager, spacing decoration and share-button
     * styling are therefore never re-applied on later binds.
     */
    init {
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsRv.resources.
                getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()))
        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        // Toggles the check state and tells subscribers whether this section is to be shared
        shareBtn.setOnClickListener {
            // The new state is worked out from the current check mark. For example, an unchecked
            // button gives true, which is posted, shown and added to the set in that order.
            val isChecked: Boolean = !shareBtn.isChecked
            EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
            shareBtn.isChecked = isChecked
            if (isChecked) chosenSectionIds.add(sectionItem.id) else chosenSectionIds.remove(sectionItem.id)
        }
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    /**
     * Every field is set on each bind, because recycled holders keep the state of the previous
     * section. The share button is checked only for the sections chosen to share (chosenIds).
     */
    fun bind(item:TabSectionsItem, isShowSharing: Boolean, chosenIds: MutableSet<Int>) {
        itemView.run {
            sectionItem = item
            chosenSectionIds = chosenIds
            sectionNameTv.text = item.title
            sectionDescriptionTv.text = item.description
            shareBtn.visibleIf(isShowSharing)
            shareBtn.isChecked = item.id in chosenIds
            // The subclass photo hook runs after the text and share state are set, then the nested
            // buttons are loaded.
            initSectionPhotos(item)
            initSectionButtonsRecycler(item)
        }
    }

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem){
        val buttonsList = sectionsItem.buttons
        // The link-or-button display mode is set before the buttons are added, so the adapter
        // already has the current section's mode when it receives them.
        sectionButtonsRecyclerAdapter.isShowLinkAsButton = sectionsItem.displayButtonsAsLink
        sectionButtonsRecyclerAdapter.addAll(buttonsList)
    }
}
