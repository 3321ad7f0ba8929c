/*
 * Holds the shared list logic for choosing a payment provider and leaves holder creation to
 * subclasses. Each row is bound with a flag telling whether it is the selected one. A tap or
 * selectFirstItem moves the selection, redraws the old and new rows and passes the chosen
 * provider's type value to the callback.
 */
package com.ralvevex.app13478.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.purchase.PaymentProvider
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class BasePaymentTypeAdapter(protected val menuController: MenuController,
                                      protected val onPaymentTypeClickListener: (Int) -> Unit)
    : RecyclerView.Adapter<BasePaymentTypeViewHolder>() {

    private val paymentProviders = mutableListOf<PaymentProvider>()
    /**
     * Starts at 0, so the first row is drawn as selected even before any click or callback.
     */
    private var lastSelectedPosition = INITIAL_SELECTED_POSITION

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        holder.bind(paymentProviders[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener { onItemClicked(position) }
    }

    override fun getItemCount() = paymentProviders.size

    fun addAll(paymentProviders: MutableList<PaymentProvider>) {
        this.paymentProviders.clear()
        this.paymentProviders.addAll(paymentProviders)
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        if (paymentProviders.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(paymentProviders[position].type.value())
    }

    /**
     * Both rows are notified before lastSelectedPosition is overwritten, because the old index is
     * needed to redraw the previous row. For example, moving from 0 to 2 refreshes rows 2 and 0.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val INITIAL_SELECTED_POSITION = 0
    }
}
