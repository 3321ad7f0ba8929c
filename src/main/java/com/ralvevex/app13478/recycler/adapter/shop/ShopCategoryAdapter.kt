/*
 * Lists shop categories with holders made by the shop template. The template also receives the
 * isInternalCategory flag, which is fixed for the adapter's lifetime. addAll clears the list
 * before adding, then redraws every row.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController, private val isInternalCategory: Boolean) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    /**
     * Reflects the stored list, so it is true before the first addAll and after an empty list is
     * loaded.
     */
    val isEmpty: Boolean
        get() = list.isEmpty()

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        // The inflater comes from the parent's context, and the template receives the same flag
        // for every holder.
        return menuController.shopTemplate.getShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent, this.menuController, this.isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount() = list.size
}
