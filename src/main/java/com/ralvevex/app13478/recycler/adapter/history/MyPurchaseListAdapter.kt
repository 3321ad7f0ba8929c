/*
 * Shows the user's purchases in a RecyclerView, loads them page by page and removes them by id.
 * Each bound row sends a tap to the navigation controller with the purchase id. A long press posts
 * a PurchaseDeleteEvent on the default EventBus. The row stays until deletePurchase is called
 * later with that id, so removal happens only after the event's receiver acts. View holders come
 * from the main template.
 */
package com.ralvevex.app13478.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import org.greenrobot.eventbus.EventBus

class MyPurchaseListAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    /**
     * Backing list that every position refers to, changed only together with a notify call.
     */
    private val purchases = mutableListOf<PurchaseModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        // Both listeners capture this model and are replaced on every bind, so a recycled holder
        // always acts on the row it currently shows.
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        holder.itemView.setOnClickListener { menuController.navigationController.goPurchaseInfo(purchaseModel.id) }
        // A long press asks MyPurchaseListFragment to delete the purchase.
        holder.itemView.setOnLongClickListener { EventBus.getDefault().post(PurchaseDeleteEvent(purchaseModel)); true }
    }

    override fun getItemCount(): Int = purchases.size

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        with(purchases) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // The start index is the new size minus the appended count, e.g. 5 rows plus 3
                // gives size 8 and inserts 3 at 5; an empty page inserts nothing.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Matches by id, not position, so the call stays correct after rows have shifted since the
        // event. Only the first match is removed, and an unknown id changes nothing.
        val purchaseIndex = purchases.indexOfFirst { it.id == purchaseId }
        if (purchaseIndex != -1) {
            purchases.removeAt(purchaseIndex)
            notifyItemRemoved(purchaseIndex)
        }
    }
}
