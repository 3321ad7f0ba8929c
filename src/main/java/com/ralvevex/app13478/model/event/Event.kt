package com.ralvevex.app13478.model.event

import android.os.Parcelable
import com.ralvevex.app13478.model.Location
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * An event of the business. A client can join it while canSubscribe is set; isSubscribed tells
 * whether they have. An event without endDate lasts one day.
 */
@Parcelize
data class Event(val id: Long,
                 val name: String?,
                 val description: String?,
                 val image: String?,
                 val startDate: LocalDateTime,
                 val endDate: LocalDateTime?,
                 val location: Location,
                 val canSubscribe: Boolean,
                 val isSubscribed: Boolean) : Parcelable
