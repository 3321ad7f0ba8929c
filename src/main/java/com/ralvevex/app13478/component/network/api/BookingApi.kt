/*
 * Declares the Retrofit endpoints behind booking: listing categories, listing the appointment
 * services in a category, loading one appointment and its calendar views, confirming a booking,
 * applying a coupon and cancelling by reference number. The calendar calls are POSTs because each
 * sends a request model in the body along with the appointment id in the path. Every call returns
 * a Deferred for a coroutine to await.
 */
package com.ralvevex.app13478.component.network.api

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
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingApi {

    @GET("v2/categories")
    fun bookingCategories(): Deferred<List<BookingCategory>>

    @GET("v2/appointments")
    fun getBookingServices(@Query("categoryId") categoryId: Int): Deferred<List<BookingService>>

    /**
     * The Kotlin name serviceId is only a label; its value fills the {appointmentId} segment, as
     * it does in the three calendar calls below.
     */
    @GET("v2/appointments/{appointmentId}")
    fun getAppointment(@Path("appointmentId") serviceId: Int): Deferred<Appointment>

    /**
     * getCalendar and getSuggestedCalendar send the same CalendarRequestModel to sibling paths and
     * decode different result types.
     */
    @POST("v2/calendar/{appointmentId}")
    fun getCalendar(@Path("appointmentId") serviceId: Int,
                    @Body calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar>

    @POST("v2/calendar/{appointmentId}/dates")
    fun getRecommendedDates(@Path("appointmentId") serviceId: Int,
                            @Body suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>>

    @POST("v2/calendar/{appointmentId}/suggested")
    fun getSuggestedCalendar(@Path("appointmentId") serviceId: Int,
                             @Body calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar>

    @POST("v2/bookings/CreateBookingsWithInfo")
    fun confirmBooking(@Body bookingConfirmRequestModel: BookingConfirmRequestModel): Deferred<BookingConfirmResponse>

    /**
     * The coupon code goes in the query string and the service ids go in the body, so
     * couponCode=SAVE with ids [3, 7] sends both together in one POST.
     */
    @POST("Coupon/booking")
    fun applyBookingCoupon(
        @Query("couponCode") couponCode: String,
        @Body servicesIds: List<Int>
    ): Deferred<CouponModel>

    /**
     * The reference number is a String path segment, and Retrofit URL-encodes it before it builds
     * the path.
     */
    @DELETE("v2/bookings/{referenceNumber}")
    fun declineBooking(@Path("referenceNumber") referenceNumber: String): Deferred<ResponseBody>
}
