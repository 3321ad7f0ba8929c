/*
 * Common parent for dimension picker rows, so any of them can be bound with an option and its
 * selection state.
 */
package com.ralvevex.app13478.recycler.holder.shop.dimensionpicker

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}
