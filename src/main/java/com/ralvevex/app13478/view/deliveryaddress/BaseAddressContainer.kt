/*
 * A vertical LinearLayout base that inflates a layout chosen by a subclass and exposes its
 * country, city, address and zip code inputs as string properties. Construction inflates first. It
 * then fills the country spinner from getCountries(), behind a leading nothing-selected row, and
 * registers one validator per input with a shared ValidationHelper. Subclasses supply layoutRes
 * and may append validators afterwards.
 */
package com.ralvevex.app13478.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import com.ralvevex.app13478.R
import com.ralvevex.app13478.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13478.util.getCountries
import com.ralvevex.app13478.util.getCountryCode
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.validation.CountrySpinnerValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    protected val cityTil: TextInputLayout by view(R.id.city_input_layout)
    protected val addressTil: TextInputLayout by view(R.id.address_input_layout)
    protected val zipCodeTil: TextInputLayout by view(R.id.zip_code_input_layout)
    protected val countriesSpn: AppCompatSpinner by view(R.id.countries_spinner)
    protected val cityEt: TextInputEditText by view(R.id.city_et)
    protected val addressEt: TextInputEditText by view(R.id.address_et)
    protected val zipCodeEt: TextInputEditText by view(R.id.zip_code_et)
    protected val zipCodeTv: TextView by view(R.id.zip_code_label)
    protected val addressTv: TextView by view(R.id.address_label)
    protected val countryTv: TextView by view(R.id.country_label)
    protected val cityTv: TextView by view(R.id.city_label)

    /**
     * This is read during base construction, before subclass initializers run, so overrides must
     * be getters that return a constant resource id.
     */
    protected abstract val layoutRes: Int
    /**
     * The order of its values sets the spinner rows. The getter and getPositionByCountry rebuild
     * the same array, so the indexes line up only while this map is not replaced.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    companion object {
        /**
         * This is the spinner position of the leading row added by NothingSelectedSpinnerAdapter,
         * and it is also passed to the country validator.
         */
        const val NOTHING_SELECTED = 0
    }

    init {
        View.inflate(context, layoutRes, this)
        orientation = VERTICAL

        // init() reads the spinner and the input views, so it must run after inflation.
        init()
    }

    private fun init() {
        availableCountries = getCountries()
        val countries = availableCountries.values.toTypedArray()
        ArrayAdapter(context, android.R.layout.simple_list_item_1, countries).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
            countriesSpn.adapter = NothingSelectedSpinnerAdapter(this, R.layout.country_spinner_item,
                    context, context.getString(R.string.SELECT_YOUR_COUNTRY))
        }

        // Each required input gets a validator here; subclasses append theirs to this same helper.
        validationHelper = ValidationHelper().apply {
            add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
            add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
            add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
            add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
        }
    }

    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    var country: String?
        get() {
            val countrySelectedPosition = countriesSpn.selectedItemPosition
            // When nothing is chosen the result is an empty string, not null.
            if (countrySelectedPosition == NOTHING_SELECTED) return ""
            // Rows are shifted by one: position 3 reads values index 2, which is the third
            // country.
            val countrySelectedFullName = availableCountries.values.toTypedArray()[countrySelectedPosition - 1]
            return getCountryCode(countrySelectedFullName)
        }
        set(value) = countriesSpn.setSelection(getPositionByCountry(value))

    // Spinner position 0 is the "nothing selected" item, so countries start at 1
    private fun getPositionByCountry(countryToSearch: String?): Int {
        // The result stays 0, the nothing-selected row, when the input is null or empty or matches
        // no name.
        var position = 0
        val availableCountries = availableCountries.values.toTypedArray()
        if (countryToSearch.isNullOrEmpty()) return position

        for (i in availableCountries.indices) {
            // Matching ignores case, so with values [A, B] the input "b" returns position 2.
            if (availableCountries[i].equals(countryToSearch, true)) {
                position = i + 1
                break
            }
        }
        return position
    }

    /**
     * The getter reads the text through trimmedText, while the setter writes the raw value, so
     * leading or trailing spaces set here are gone on read.
     */
    var city: String?
        get() = cityEt.trimmedText()
        set(value) = cityEt.setText(value)

    var address: String?
        get() = addressEt.trimmedText()
        set(value) = addressEt.setText(value)

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) = zipCodeEt.setText(value)

}
