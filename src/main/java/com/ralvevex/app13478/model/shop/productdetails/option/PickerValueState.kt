/*
 * Drawing states of Option.pickerValueState, which starts as UNSELECTED.
 */
package com.ralvevex.app13478.model.shop.productdetails.option

/**
 * How an option value is drawn in the dimension picker.
 */
enum class PickerValueState {
    SELECTED,
    UNSELECTED,
    DISABLE
}
