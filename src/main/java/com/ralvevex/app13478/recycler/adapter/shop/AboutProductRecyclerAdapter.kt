/*
 * Lists product Description entries. The item layout comes from the shop template held by the
 * MenuController, not from a fixed resource. updateList replaces the contents and redraws every
 * row, and each row binds one Description by index.
 */
package com.ralvevex.app13478.recycler.adapter.shop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList: MutableList<Description> = ArrayList()

    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AboutProductViewHolder {
        // The layout id is requested from the current shop template each time a holder is created,
        // so holders that already exist keep the layout they were inflated with.
        val itemView = viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId())
        return AboutProductViewHolder(itemView)
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, i: Int) {
        aboutProductViewHolder.bind(aboutProductList[i])
    }

    override fun getItemCount() = aboutProductList.size

}
