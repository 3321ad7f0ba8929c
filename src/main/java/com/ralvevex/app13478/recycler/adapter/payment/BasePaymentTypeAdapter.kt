package com.ralvevex.app13478.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.purchase.PaymentProvider
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder

/**
 * Single-choice list of payment providers; the listener receives the chosen provider's type value.
 */
abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                                      protected val onPaymentTypeClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    private val loginTypes = mutableListOf<PaymentProvider>()
    /**
     * Starts at 0, so the first row is drawn selected before any click.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(loginTypes[position], lastSelectedPosition == position)
        // The click captures the bind-time position, which stays correct only while the list is
        // replaced through addAll with a full refresh.
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = loginTypes.size

    fun addAll(loginTypes: MutableList<PaymentProvider>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * Selects row 0 and fires the listener too; does nothing on an empty list.
     */
    fun selectFirstItem() {
        if (loginTypes.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(loginTypes[position].type.value())
    }

    /**
     * Both the new and the previous row are redrawn so only one shows as selected.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val NO_SELECTED_POSITION = 0
    }
}
