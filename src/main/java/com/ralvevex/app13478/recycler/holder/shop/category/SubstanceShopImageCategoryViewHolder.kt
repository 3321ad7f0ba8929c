/*
 * Image category row that supplies the substance placeholder drawable to the base class.
 */
package com.ralvevex.app13478.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(itemView: View, menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {
    override fun getPlaceholderDrawable(): Int = R.drawable.ic_substance_placeholder
}
