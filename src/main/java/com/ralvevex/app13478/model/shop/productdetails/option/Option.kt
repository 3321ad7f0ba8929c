/*
 * A product option value as the server sends it, with a picker state kept only in memory.
 */
package com.ralvevex.app13478.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One option of a dimension, e.g. name "Size" and value "XL". Options are equal by name, value
 * and type, so the same value found in several dimensions matches in all of them; the picker
 * state is not part of equality and is not stored.
 */
@Parcelize
data class Option(
        val name: String = "",
        val value: String = "",
        val type: OptionType = OptionType.CUSTOM
) : Parcelable {

    @IgnoredOnParcel
    @Transient
    var pickerValueState: PickerValueState = PickerValueState.UNSELECTED
}
