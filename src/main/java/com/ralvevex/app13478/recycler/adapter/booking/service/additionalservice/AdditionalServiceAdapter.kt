/*
 * Shows the additional services as a multi-select list whose rows come from the menu controller's
 * booking template. Selection flags are kept in a second list that parallels the services. Tapping
 * a row flips its flag, redraws the row and passes the service id and new state to the callback.
 * unSelectAll clears every flag without changing the services.
 */
package com.ralvevex.app13478.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(
        private val menuController: MenuController,
        private val onAdditionalServiceItemClickListener: (id: Int, isSelected: Boolean) -> Unit
) : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Flags match additionalServices index by index. Both setAdditionalServices and unSelectAll
     * refill this list with one false per service, so the lookups in onBindViewHolder stay in
     * range.
     */
    private val selectedItems = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener {
            // The flag is flipped before the callback runs, so the listener gets the new state: a
            // row that was false reports (id, true).
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(additionalServices[position].id, selectedItems[position])
        }
    }

    override fun getItemCount() = additionalServices.size

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)

        selectedItems.clear()
        this.additionalServices.forEach {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        this.additionalServices.forEach {
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
