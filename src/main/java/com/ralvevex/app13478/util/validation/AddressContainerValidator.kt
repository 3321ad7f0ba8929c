/*
 * Adapts a BaseAddressContainer to BaseValidator by delegating isValid to its areInputsValid
 * check.
 */
package com.ralvevex.app13478.util.validation

import com.ralvevex.app13478.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override fun isValid(): Boolean {
        return addressContainer.areInputsValid()
    }
}
