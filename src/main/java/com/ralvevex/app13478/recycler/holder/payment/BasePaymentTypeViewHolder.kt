/*
 * Base for payment-option rows. bind writes the provider name onto the row's button, then calls
 * exactly one of the two abstract hooks, so each subclass applies its own selected or unselected
 * styling.
 */
package com.ralvevex.app13478.recycler.holder.payment

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.purchase.PaymentProvider

abstract class BasePaymentTypeViewHolder(itemView: View, 
                                         protected val menuController: MenuController) 
        : RecyclerView.ViewHolder(itemView) {

    protected val paymentTypeBtn = itemView.findViewById<Button>(R.id.payment_type_btn)

    /**
     * Both branches restyle the button because a recycled holder still shows whatever look the
     * previous row gave it.
     */
    open fun bind(paymentProvider: PaymentProvider, isSelected: Boolean) {
        paymentTypeBtn.text = paymentProvider.name
        if (isSelected) {
            selectItem()
        } else {
            unSelectItem()
        }
    }
    
    abstract fun selectItem()
    
    abstract fun unSelectItem()
}
