/*
 * An address container without a delivery row; it only picks the substance address layout for the
 * base constructor to inflate.
 */
package com.ralvevex.app13478.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R

class SubstanceAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : BaseAddressContainer(context, attrs, defStyle) {

    override val layoutRes: Int
        get() = R.layout.content_address_inputs_substance
}
