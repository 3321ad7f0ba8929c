/*
 * Payment type list for the shop. BasePaymentTypeAdapter handles binding and selection, and each
 * row holder is made by menuController.shopTemplate from a LayoutInflater built on the parent's
 * context, so the template controls the row layout.
 */
package com.ralvevex.app13478.recycler.adapter.payment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder

class ShopPaymentTypeAdapter(menuController: MenuController, onPaymentTypeClickListener: (Int) -> Unit)
    : BasePaymentTypeAdapter(menuController, onPaymentTypeClickListener) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): BasePaymentTypeViewHolder {
        val shopTemplate = menuController.shopTemplate
        val inflater = LayoutInflater.from(viewGroup.context)
        return shopTemplate.createPaymentTypeViewHolder(inflater, viewGroup, menuController)
    }
}
