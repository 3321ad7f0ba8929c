/*
 * Time slot holder that adds nothing to its base, so binding and the selection overlay come
 * entirely from BaseBookingTimeViewHolder.
 */
package com.ralvevex.app13478.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app13478.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View,
                                     timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
