/*
 * Runs the added validators in the order they were added and stops at the first one that fails, so
 * only that one shows its error and takes focus. With no validators added, it passes.
 */
package com.ralvevex.app13478.util.validation

class ValidationHelper : BaseValidator {
    private val validators: MutableList<BaseValidator> = ArrayList()

    override fun isValid(): Boolean {
        val invalid = validators.find { !it.isValid() }

        if (invalid != null) {
            return false
        }

        return true
    }

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }
}
