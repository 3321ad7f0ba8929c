/*
 * Exposes BookingApi operations for listing categories, services and appointments, fetching
 * calendars and recommended dates, confirming or declining a booking, and applying a coupon.
 * Callback-style methods pass the API request, the caller's coroutine context, onSuccess, onFailed
 * and the shared tokenErrorHandler to runAsync. When no body is needed, they use
 * runWithoutResultAsync instead. getRecommendedDates and the two-argument getCalendar and
 * getSuggestedCalendar instead return the API's Deferred unchanged, so those paths bypass
 * tokenErrorHandler and the caller awaits them. The class holds no mutable state.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.BookingApi
import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.BookingCategory
import com.ralvevex.app13478.model.booking.BookingConfirmResponse
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred

class BookingRepository(
    private val bookingApi: BookingApi,
    private val tokenErrorHandler: TokenErrorHandler
) {
    /**
     * The booking is identified only by its reference string; runWithoutResultAsync is used, so
     * onSuccess takes no argument.
     */
    fun declineBooking(referenceNumber: String, coroutineContext: CoroutineContext, onSuccess: () -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(bookingApi.declineBooking(referenceNumber), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getBookingCategories(coroutineContext: CoroutineContext, onSuccess: (List<BookingCategory>) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.bookingCategories(), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * categoryId is forwarded unchanged to bookingApi.getBookingServices, and the whole list of
     * services is delivered to onSuccess at once.
     */
    fun getBookingServices(categoryId: Int, coroutineContext: CoroutineContext,
                             onSuccess: (List<BookingService>) -> Unit,
                             onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.getBookingServices(categoryId), coroutineContext, onSuccess, onFailed,
                tokenErrorHandler)
    }

    fun getAppointment(serviceId: Int, coroutineContext: CoroutineContext,
                       onSuccess: (Appointment) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.getAppointment(serviceId), coroutineContext, onSuccess, onFailed,
                tokenErrorHandler)
    }

    /**
     * Returns the Deferred directly; serviceId and requestModel reach the API untouched, and no
     * tokenErrorHandler is applied.
     */
    fun getRecommendedDates(serviceId: Int, requestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> {
        return bookingApi.getRecommendedDates(serviceId, requestModel)
    }

    /**
     * Deferred overload of getCalendar: it sends the same request as the callback version below,
     * but any error surfaces only to whoever awaits the result.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> {
        return bookingApi.getCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Callback overload of getCalendar; Kotlin tells the overloads apart by the extra context and
     * callback parameters, so their signatures must stay distinct.
     */
    fun getCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                    coroutineContext: CoroutineContext, onSuccess: (DefaultCalendar) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.getCalendar(serviceId, calendarRequestModel), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * Deferred overload of getSuggestedCalendar; like getCalendar above, it skips
     * tokenErrorHandler and leaves awaiting to the caller.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> {
        return bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel)
    }

    /**
     * Callback overload issuing the same bookingApi.getSuggestedCalendar request, with failures
     * routed through tokenErrorHandler by runAsync.
     */
    fun getSuggestedCalendar(serviceId: Int, calendarRequestModel: CalendarRequestModel,
                             coroutineContext: CoroutineContext,
                             onSuccess: (SuggestedCalendar) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.getSuggestedCalendar(serviceId, calendarRequestModel), coroutineContext,
                onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The BookingConfirmResponse body is delivered to onSuccess, unlike declineBooking, whose
     * callback receives nothing.
     */
    fun confirmBooking(bookingConfirmRequestModel: BookingConfirmRequestModel,
                       coroutineContext: CoroutineContext,
                       onSuccess: (BookingConfirmResponse) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.confirmBooking(bookingConfirmRequestModel), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * The coupon code and all servicesIds go out in a single request; an empty list is forwarded
     * as is, and the resulting CouponModel goes to onSuccess.
     */
    fun applyBookingCoupon(couponCode: String, servicesIds: List<Int>, coroutineContext: CoroutineContext,
                           onSuccess: (CouponModel) -> Unit, onFailed: (Int, String?) -> Unit) {
        runAsync(bookingApi.applyBookingCoupon(couponCode, servicesIds), coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }
}
