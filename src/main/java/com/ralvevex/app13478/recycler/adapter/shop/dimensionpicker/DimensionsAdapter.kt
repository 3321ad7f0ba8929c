/*
 * Feeds a RecyclerView from selectedOptions. getItemViewType picks the colour or text type for
 * each option, onCreateViewHolder asks the shop template for the matching holder, and
 * onBindViewHolder passes each option together with a selected flag. addAll decides which options
 * are shown. setPreviousSelectedOptions supplies the groups and the flag that decide highlighting.
 * Either call redraws the whole list. An option is drawn selected only when the flag is true and a
 * group whose title matches the option's name holds an equal option marked SELECTED.
 */
package com.ralvevex.app13478.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.model.shop.DimensionsModel
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.option.OptionType
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13478.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

/**
 * Shows the chosen option of each dimension group of a product (e.g. "Size: XL", a colour
 * swatch), with the holders the shop template builds: colour options get the colour holder, all
 * other types the text holder.
 */
class DimensionsAdapter(private val shopTemplate: AbstractShopTemplate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The shown options, one per dimension group, in the order they were given.
     */
    val selectedOptions = mutableListOf<Option>()

    /**
     * Only isMarkedSelected reads these groups; they never change which options are shown.
     */
    private val dimensionsModels = mutableListOf<DimensionsModel>()
    /**
     * Acts as a master switch: while it is false, every option binds unselected whatever the
     * groups say.
     */
    private var isSelected = false

    /**
     * Replaces the shown options; null (no dimension picked) shows none.
     */
    fun addAll(options: List<Option>?) {
        // The list is cleared first, so a second call replaces the shown options instead of
        // appending to them.
        selectedOptions.clear()
        options?.let { selectedOptions.addAll(it) }
        // A full refresh is needed because both the item count and the view types may change.
        notifyDataSetChanged()
    }

    /**
     * Takes the dimension groups worked out for the shown options. With [isSelected] the shown
     * options that these groups mark SELECTED are drawn selected; the others are drawn unselected.
     */
    fun setPreviousSelectedOptions(dimensionsModels: List<DimensionsModel>, isSelected: Boolean) {
        this.dimensionsModels.clear()
        // The groups are copied into the adapter's own list, so later changes to the caller's list
        // are not seen.
        this.dimensionsModels.addAll(dimensionsModels)
        this.isSelected = isSelected
        notifyDataSetChanged()
    }

    /**
     * The type is decided per position, so one list can mix colour swatches and text items.
     */
    override fun getItemViewType(position: Int): Int =
            if (selectedOptions[position].type == OptionType.COLOR) COLOR_VIEW_TYPE else TEXT_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == COLOR_VIEW_TYPE) {
            shopTemplate.getDimensionColorViewHolder(inflater, parent)
        } else {
            shopTemplate.getDimensionTextViewHolder(inflater, parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast on the next line requires every holder the template builds to extend
        // BaseDimensionViewHolder.
        val option = selectedOptions[position]
        (holder as BaseDimensionViewHolder).bind(option, isSelected && isMarkedSelected(option))
    }

    override fun getItemCount() = selectedOptions.size

    /**
     * For example, an option "XL" named "Size" counts as marked only if a group titled "Size"
     * holds an option equal to it whose pickerValueState is SELECTED. Equality is decided by
     * Option's own equals.
     */
    private fun isMarkedSelected(option: Option) = dimensionsModels
            .filter { it.title == option.name }
            .flatMap { it.options }
            .any { it == option && it.pickerValueState == PickerValueState.SELECTED }

    companion object {
        /**
         * These values pass only from getItemViewType to onCreateViewHolder, where any value other
         * than the colour type falls through to the text holder.
         */
        private const val TEXT_VIEW_TYPE = 0
        private const val COLOR_VIEW_TYPE = 1
    }
}
