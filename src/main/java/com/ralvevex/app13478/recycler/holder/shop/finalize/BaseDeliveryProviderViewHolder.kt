/*
 * Binds one delivery provider row, showing its name and its shipping price in the given currency.
 * bind first calls the selection hook, then stores the provider and fills both text views. The
 * base hooks are empty, so the selected state has no visual effect unless a subclass overrides
 * them.
 */
package com.ralvevex.app13478.recycler.holder.shop.finalize

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13478.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app13478.util.formatPrice

open class BaseDeliveryProviderViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    
    protected val deliveryNameTv: TextView = rootView.findViewById(R.id.delivery_name)
    private val deliveryPriceTv = rootView.findViewById<TextView>(R.id.deliveryPriceTv)
    private lateinit var deliveryProvider: DeliveryProvider

    fun bind(provider: DeliveryProvider, currency: Currency, isSelected: Boolean) {
        itemView.run {
            if (isSelected) selectItem() else unSelectItem()
        }
        deliveryProvider = provider
        deliveryNameTv.text = provider.name
        // The shipping price is looked up by the currency's id and then formatted with that same
        // currency.
        deliveryPriceTv.text = formatPrice(currency, provider.shippingPrice(currency.id))
    }

    protected open fun unSelectItem() {
        
    }

    protected open fun selectItem() {

    }
}
