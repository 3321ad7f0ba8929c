/*
 * Binds a shop category's name into a row and, on a tap, asks the menu controller's navigation
 * controller to open that category; subclasses extend bind.
 */
package com.ralvevex.app13478.recycler.holder.shop.category

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) :
        RecyclerView.ViewHolder(itemView) {

    private lateinit var category: ShopCategoryModel

    private val title by view<TextView>(R.id.category_title_tv)

    /**
     * Registered once per holder, and the lambda reads the category field at tap time, so
     * rebinding changes the target without re-registering; a tap before the first bind would throw
     * because category is lateinit.
     */
    init {
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener {
            onCategoryClicked()
        }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}
