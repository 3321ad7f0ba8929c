/*
 * Payment-option row for the violet theme. Selection state is shown only by swapping the leading
 * compound drawable, so the button's background and text colour are left untouched.
 */
package com.ralvevex.app13478.recycler.holder.payment

import android.view.View

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController

class VioletPaymentTypeViewHolder(itemView: View, menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_selected_violet, 0, 0, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_payment_method_unselected_violet, 0, 0, 0)
    }
}
