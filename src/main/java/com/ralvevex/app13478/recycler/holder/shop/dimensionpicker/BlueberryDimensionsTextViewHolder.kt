/*
 * Shows a dimension option as two texts, its name and its raw value, with the divider's visibility
 * tied to the negation of isSelected.
 */
package com.ralvevex.app13478.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.util.extension.android.visibleIf

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    /**
     * Views are looked up on every bind rather than cached in fields.
     */
    override fun bind(option: Option, isSelected: Boolean) {
        val titleTv = itemView.findViewById<TextView>(R.id.dimensionTitleTv)
        titleTv.text = option.name

        val value = option.value
        val valueTv = itemView.findViewById<TextView>(R.id.dimensionValueTv)
        valueTv.text = value

        val itemDivider = itemView.findViewById<View>(R.id.itemDivider)
        itemDivider.visibleIf(!isSelected)
    }
}
