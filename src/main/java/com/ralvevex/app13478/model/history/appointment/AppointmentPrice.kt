/*
 * An amount paired with its currency; the currency may be null.
 */
package com.ralvevex.app13478.model.history.appointment

import com.ralvevex.app13478.model.settings.Currency

data class AppointmentPrice(val currency: Currency?,
                            val value: Double)
