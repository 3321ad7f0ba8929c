/*
 * Shows only the option's value as text; the option name and the selection flag passed to bind are
 * not used.
 */
package com.ralvevex.app13478.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        val valueTv = itemView.findViewById<TextView>(R.id.dimensionValueTv)
        valueTv.text = option.value
    }
}
