/*
 * Payment-option row for the substance theme. When selected, it reads the menu controller's brand
 * gradient, builds a stroke background from it and tints the text with the gradient's first
 * colour.
 */
package com.ralvevex.app13478.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.settings.brandgradient.colors
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {
    
    override fun selectItem() {
        val brandGradient = menuController.brandGradient
        paymentTypeBtn.background = substanceButtonStrokeBg(paymentTypeBtn.resources, brandGradient)
        // This assumes colors() returns at least one entry, since an empty result would throw
        // here. Deselection resets both the background and the text colour.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}
