/*
 * Builds a flat row list once, from the table's group names and each group's options, and the
 * class of each element picks its row type. The state of an option is read from optionsTable at
 * every bind, so the table is the only place selection is stored. A click goes to the table's
 * toggle, and all rows are redrawn only when toggle returns true. selectedDimension and
 * hasUnselectedOption pass the table's answers through unchanged.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.shop.productdetails.OptionsTable
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.option.OptionType

/**
 * The options of a product as a grid: each group starts with a title row (type 0) followed by its
 * values, shown as text chips (type 1) or colour chips (type 2). A click toggles the value in the
 * table and redraws every row, since one pick can enable or disable values of other groups.
 */
class ProductOptionsAdapter(private val optionsTable: OptionsTable,
                            menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_TEXT = 1
        private const val TYPE_COLOR = 2
    }

    /**
     * Built once from the brand colour and shared by every chip holder.
     */
    private val brandColorStateList = ColorStateList.valueOf(menuController.brandColor)

    /**
     * Group titles (String) and option values (Option) in display order.
     */
    private val rows: List<Any> = optionsTable.groupNames.flatMap { name -> listOf<Any>(name) + optionsTable.options(name) }

    private var maxSpanCount = 1

    val selectedDimension: Dimension?
        get() = optionsTable.selectedDimension

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    /**
     * The number of spans of a grid row, which a title row fills.
     */
    fun setMaxSpanCount(spanCount: Int) {
        maxSpanCount = spanCount
    }

    /**
     * Null for a title row.
     */
    fun getItem(position: Int): Option? = rows[position] as? Option

    /**
     * A text chip as the grid shows it, for measuring option widths.
     */
    fun createTextOptionView(parent: ViewGroup): TextView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_option_text, parent, false) as TextView

    /**
     * Example: groups Size (S, M) and Color (Red) give the rows Size, S, M, Color, Red. Positions
     * 0 and 3 are titles, and the others are text or colour chips depending on the option's type.
     */
    override fun getItemViewType(position: Int): Int {
        val option = getItem(position) ?: return TYPE_TITLE
        return if (option.type == OptionType.COLOR) TYPE_COLOR else TYPE_TEXT
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Text chips come from createTextOptionView, so a chip measured with that method and a
        // chip shown in the grid have the same layout.
        return when (viewType) {
            TYPE_TITLE -> TitleViewHolder(inflater.inflate(R.layout.item_product_option_title, parent, false))
            TYPE_COLOR -> ColorViewHolder(inflater.inflate(R.layout.item_product_option_color, parent, false),
                    brandColorStateList, ::onOptionClicked)
            else -> ItemViewHolder(createTextOptionView(parent), brandColorStateList, ::onOptionClicked)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // Title rows hold a String and are only given their text.
        if (holder is TitleViewHolder) {
            holder.title.text = row as String
            return
        }
        // Colour holders also pass through the ItemViewHolder cast and bind. Only text chips get
        // option.value as their label.
        val option = row as Option
        (holder as ItemViewHolder).bind(option, optionsTable.stateOf(option))
        if (holder !is ColorViewHolder) {
            (holder.itemView as TextView).text = option.value
        }
    }

    private fun onOptionClicked(option: Option) {
        // When toggle returns false, nothing is redrawn.
        if (optionsTable.toggle(option)) {
            notifyDataSetChanged()
        }
    }

    private class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * The title layout's root must be a TextView, or this cast throws.
         */
        val title = root as TextView
    }
}
