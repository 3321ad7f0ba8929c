/*
 * A delivery address container that uses the blueberry delivery layout. When the base calls
 * setMandatoryViews during construction, it passes the delivery, country, city, address and zip
 * code labels to showTextViewsAsMandatoryRed.
 */
package com.ralvevex.app13478.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : BaseDeliveryAddressContainer(context, attrs, defStyle) {

    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override val layoutRes: Int
        get() = R.layout.content_delivery_address_inputs_blueberry

}
