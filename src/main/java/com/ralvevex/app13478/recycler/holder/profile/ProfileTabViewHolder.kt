/*
 * Binds one profile category tab. The title comes from a resource array indexed by category type,
 * the icon from the main template, and the brand colour and gradient from the menu controller. The
 * click handler is attached once in init but invokes whichever lambda the latest bind stored.
 */
package com.ralvevex.app13478.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.CategoryInformationModel
import com.ralvevex.app13478.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * Because this is lateinit, a click that arrives before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    private val baseProfileTabView = root.findViewById<BaseProfileTabView>(R.id.tab_item)
    private val defaultTitles = root.resources.getStringArray(R.array.profile_category_titles)

    init {
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // categoryType doubles as an array index, so it must lie within the array's bounds. For
        // example, 2 picks the third title.
        baseProfileTabView.setTitle(defaultTitles[categoryType])
        baseProfileTabView.setCounter(item.counter.toString())

        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }
}
