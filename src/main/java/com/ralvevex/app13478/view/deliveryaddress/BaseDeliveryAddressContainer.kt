/*
 * Adds a delivery company row to the address container: a tappable area whose clicks go to a
 * callback supplied by the caller, and a name view filled through the delivery property. This init
 * runs after the base init, so validationHelper already exists when the company-name validator is
 * appended.
 */
package com.ralvevex.app13478.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : BaseAddressContainer(context, attrs, defStyle) {

    /**
     * The displayed text is updated before the stored value.
     */
    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    protected val deliveryContainer: ConstraintLayout by view(R.id.delivery_company_container)
    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    init {
        // This is called during construction, so implementations should use only views, not state
        // declared in the subclass.
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()

    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        // The callback is wrapped so callers need no View parameter; a later call replaces the
        // earlier listener.
        deliveryContainer.setOnClickListener { deliveryListener() }
    }

}
