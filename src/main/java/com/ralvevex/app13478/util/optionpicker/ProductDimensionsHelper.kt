/*
 * Turns a product's dimensions into option groups for the picker and computes each option's
 * PickerValueState from the current selection. Only dimensions with quantityValue above zero
 * contribute options. Options are grouped by name in insertion order, and duplicate values are
 * dropped. Every option's state is reset to UNSELECTED, and then, if anything is selected, each
 * grouped option is marked SELECTED, UNSELECTED or DISABLE. The state is written onto the Option
 * objects themselves, so callers see it through the returned models.
 */
package com.ralvevex.app13478.util.optionpicker

import com.ralvevex.app13478.model.shop.DimensionsModel
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState.DISABLE
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState.SELECTED
import com.ralvevex.app13478.model.shop.productdetails.option.PickerValueState.UNSELECTED
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

/**
 * Indices follow the LinkedHashMap order, which is the order in which option names first appear
 * across in-stock dimensions, starting at 0.
 */
fun getDimensionsModels(productModel: ProductModel, selectedOption: List<Option>?): List<DimensionsModel> {
    val result = mutableListOf<DimensionsModel>()
    var i = 0

    for ((key, value) in groupDataIntoHashMap(productModel, selectedOption)) {
        result.add(DimensionsModel(i++, key, value))
    }

    return result
}

fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? {
    // Returns the first dimension whose options include every selected option, or null. An empty
    // selection matches the first dimension.
    return productModel.dimensions?.firstOrNull { it.options.containsAll(selectedOptions) }
}

private fun groupDataIntoHashMap(productModel: ProductModel, selectedOptions: List<Option>?): Map<String, MutableList<Option>> {
    val dimensions = productModel.dimensions
    val groupedHashMap = LinkedHashMap<String, MutableList<Option>>()

    dimensions?.forEach { dimension ->
        if (dimension.quantityValue > 0) {
            groupByOptionName(dimension, groupedHashMap)
        }
    }

    // Returns the empty map if dimensions is null. State is reset before recomputing, so stale
    // SELECTED or DISABLE values never carry over.
    if (dimensions == null) return groupedHashMap
    // With no selection, the method stops after this reset and every option stays UNSELECTED.
    unselectAllOptions(dimensions)
    if (!selectedOptions.isNullOrEmpty()) {
        // Keeps only the dimensions that contain the whole selection. These are the combinations
        // still reachable from the current choice.
        val availableOptions = dimensions.filter {
            it.options.containsAll(selectedOptions)
        }
                .toList()

        val groupedUnselectedHashMap = LinkedHashMap<String, MutableList<Option>>()
        availableOptions.forEach { dimension ->
            if (dimension.quantityValue > 0) {
                groupByOptionName(dimension, groupedUnselectedHashMap)
            }
        }

        groupedHashMap.forEach { (optionName, options) ->
            options.forEach { option ->
                option.pickerValueState = when {
                    selectedOptions.contains(option) -> SELECTED
                    // Elvis binds tighter than ||. Example: if the selection is [red] and the
                    // in-stock dimensions are red/S, red/M and blue/L, the reachable groups are
                    // Color:[red] and Size:[S, M], so L and blue become DISABLE. With a single
                    // option name, every value stays UNSELECTED.
                    groupedUnselectedHashMap[optionName]?.contains(option) ?: false || groupedUnselectedHashMap.size == 1 -> UNSELECTED
                    else -> DISABLE
                }
            }
        }
    }

    return groupedHashMap
}

/**
 * Within one name, only the first Option seen for each value is kept, and later duplicates from
 * other dimensions are ignored.
 */
private fun groupByOptionName(dimension: Dimension, groupedHashMap: MutableMap<String, MutableList<Option>>) {
    dimension.options.forEach { option ->
        val optionKey = option.name

        if (groupedHashMap.containsKey(optionKey)) {
            groupedHashMap[optionKey]!!.run {
                if (none { it.value == option.value }) {
                    add(option)
                }
            }
        } else {
            groupedHashMap[optionKey] = arrayListOf(option)
        }
    }
}

/**
 * Covers out-of-stock dimensions too, so no option keeps a state from an earlier call.
 */
private fun unselectAllOptions(dimensions: List<Dimension>) {
    dimensions.forEach { dimension ->
        dimension.options.forEach { option ->
            option.pickerValueState = UNSELECTED
        }
    }
}
