package com.ralvevex.app13478.model.booking

import android.os.Parcelable
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A time that can be booked: staffs, services and start times are parallel lists, one entry per
 * service of the booking.
 */
@Parcelize
data class CalendarItem(
        val staffs: List<Staff>,
        val services: List<BookingService>,
        val times: List<LocalDateTime>,
        val isFree: Boolean
) : Parcelable
