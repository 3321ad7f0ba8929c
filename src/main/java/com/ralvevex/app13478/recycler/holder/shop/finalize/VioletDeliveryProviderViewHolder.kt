/*
 * Shows the selected state by swapping the left drawable of the name view between violet selected
 * and unselected icons. The price view is left as the base holder set it.
 */
package com.ralvevex.app13478.recycler.holder.shop.finalize

import android.view.View

import com.ralvevex.app13478.R

class VioletDeliveryProviderViewHolder(rootView: View) : BaseDeliveryProviderViewHolder(rootView) {

    override fun unSelectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }

    override fun selectItem() {
        deliveryNameTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }
}
