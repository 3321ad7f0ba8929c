/*
 * Drives the dimension picker. The constructor groups every option of the dimensions by name. The
 * selection lives in an insertion-ordered map from group name to the chosen option. Every query
 * checks candidates against the in-stock dimensions through findDimension. Callers seed the
 * selection with select, draw each value in groups by its stateOf, call toggle on taps, and read
 * selectedDimension once hasUnselectedOption turns false.
 */
package com.ralvevex.app13478.model.shop.productdetails

import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13478.model.shop.productdetails.option.Option

/**
 * The options of a product's dimensions as a table: one row (group) per option name, in the order
 * the names first appear, holding that name's distinct values. At most one value is selected per
 * group; a value is pickable when some in-stock dimension has it together with the values selected
 * in the other groups.
 */
class OptionsTable(private val dimensions: List<Dimension>) {

    enum class OptionState {
        SELECTED,
        ENABLED,
        DISABLED
    }

    /**
     * Option name to its distinct values, in order of first appearance.
     */
    val groups: Map<String, List<Option>>

    /**
     * Holds at most one entry per group because the keys are option names, so selecting a second
     * value of a group replaces the first.
     */
    private val selectedOptions = LinkedHashMap<String, Option>()

    init {
        val grouped = LinkedHashMap<String, MutableList<Option>>()
        dimensions.forEach { dimension ->
            dimension.options.forEach { option ->
                val values = grouped.getOrPut(option.name) { ArrayList() }
                // Options are equal as data classes, so a value repeated across dimensions, e.g.
                // Size XL in both Red and Blue, is listed once.
                if (!values.contains(option)) {
                    values.add(option)
                }
            }
        }
        groups = grouped
    }

    val groupNames: List<String>
        get() = groups.keys.toList()

    fun options(groupName: String): List<Option> = groups[groupName].orEmpty()

    /**
     * The selected values, in group order.
     */
    val selected: List<Option>
        get() = groups.keys.mapNotNull { selectedOptions[it] }

    val hasUnselectedOption: Boolean
        get() = groups.keys.any { !selectedOptions.containsKey(it) }

    /**
     * The in-stock dimension made of the selected values; null while a group has no selection.
     */
    val selectedDimension: Dimension?
        get() = if (hasUnselectedOption) {
            null
        } else {
            // Every group has a pick here, but the result is still null when no in-stock dimension
            // holds the full set.
            findDimension(selectedOptions.values)
        }

    fun stateOf(option: Option): OptionState {
        if (selectedOptions[option.name] == option) {
            return OptionState.SELECTED
        }
        // Leaves out the option's own group, so the value is judged as a replacement for that
        // group's pick; e.g. with Size=M and Color=Red picked, Size=L is enabled when an in-stock
        // dimension has both L and Red.
        val otherSelected = selectedOptions.filterKeys { it != option.name }.values
        return if (findDimension(otherSelected + option) != null) OptionState.ENABLED else OptionState.DISABLED
    }

    /**
     * Selects the option in its group, or clears the group when the option is already selected.
     * Selections of other groups that no in-stock dimension combines with it are cleared. Returns
     * false, changing nothing, for a disabled option.
     */
    fun toggle(option: Option): Boolean {
        return when (stateOf(option)) {
            OptionState.SELECTED -> {
                selectedOptions.remove(option.name)
                true
            }
            OptionState.ENABLED -> {
                selectedOptions[option.name] = option
                // filter copies the keys before the loop, so removing entries does not disturb the
                // iteration; each pick is checked only pairwise with the new option, e.g. picking
                // Red drops Size=XL when XL is in stock only in Blue.
                selectedOptions.keys.filter { it != option.name }.forEach { name ->
                    if (findDimension(listOf(option, selectedOptions.getValue(name))) == null) {
                        selectedOptions.remove(name)
                    }
                }
                true
            }
            OptionState.DISABLED -> false
        }
    }

    /**
     * Starts from the options of a dimension, e.g. the one picked before.
     */
    fun select(dimension: Dimension?) {
        // Clearing first leaves groups missing from the dimension unselected, and a null dimension
        // leaves nothing selected; stock is not checked here.
        selectedOptions.clear()
        dimension?.options?.forEach { selectedOptions[it.name] = it }
    }

    /**
     * Returns the first match in list order; an empty collection matches the first in-stock
     * dimension.
     */
    private fun findDimension(options: Collection<Option>): Dimension? =
            dimensions.firstOrNull { !it.isOutOfStock() && it.options.containsAll(options) }
}
