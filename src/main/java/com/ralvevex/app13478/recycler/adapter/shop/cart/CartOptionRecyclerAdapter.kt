/*
 * Lists product options in a RecyclerView with two row kinds, text and color, whose layouts the
 * caller supplies. addAll replaces the list, getItemViewType maps each option type to a row kind,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts the holder back by
 * that same mapping.
 */
package com.ralvevex.app13478.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.option.OptionType
import com.ralvevex.app13478.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13478.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class CartOptionRecyclerAdapter(private val textTypeLayoutId: Int,
        private val colorTypeLayoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These ids must stay different, or color options would be built and cast as text rows.
     */
    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList = ArrayList<Option>()

    /**
     * Replaces rather than appends, so an empty list clears all rows; notifyDataSetChanged redraws
     * every row because no finer change is tracked.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val option: Option = optionList[position]
        // Every OptionType case is listed, so a new enum constant stops this when from compiling
        // until it is mapped.
        return when(option.type) {
            OptionType.SIZE, OptionType.WEIGHT, OptionType.VOLUME, OptionType.DIAGONAL, OptionType.LENGTH,
            OptionType.HEIGHT, OptionType.WIDTH, OptionType.CUSTOM -> TEXT_VIEW_TYPE
            OptionType.COLOR -> COLOR_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> {
                return ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
            }
            COLOR_VIEW_TYPE -> {
                return ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
            }
            else -> throw IllegalStateException("There's no type that matches " + viewType)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type: Int = getItemViewType(position)
        val option = optionList[position]
        when (type) {
            // The cast holds because the type is recomputed from the same position whose type
            // chose the holder at creation.
            TEXT_VIEW_TYPE -> (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
            COLOR_VIEW_TYPE -> (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
        }
    }

    override fun getItemCount() = optionList.size
}
