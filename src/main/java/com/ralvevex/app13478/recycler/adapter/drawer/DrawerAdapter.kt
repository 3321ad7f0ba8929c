/*
 * Shows a fixed list of drawer entries whose row views come from the menu template on
 * menuController, so the drawer's look is chosen there. Rows bind straight from drawerItems.
 * updateItemCounter changes one entry's counter in place and refreshes only that row.
 */
package com.ralvevex.app13478.recycler.adapter.drawer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.DrawerItem
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(
    private val drawerItems: List<DrawerItem>,
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount(): Int {
        return drawerItems.size
    }

    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        // first throws NoSuchElementException when no entry has that type. When several match,
        // only the first is updated.
        with(drawerItems.first { it.type == itemType }) {
            val updateIndex = drawerItems.indexOf(this)
            this.counter = counter

            notifyItemChanged(updateIndex)
        }
    }
}
