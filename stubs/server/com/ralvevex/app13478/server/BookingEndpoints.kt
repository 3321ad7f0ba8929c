package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.booking.BookingConfirmResponse
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.payment.PaymentType
import com.ralvevex.app13478.model.booking.requestmodel.BookingConfirmRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse

private const val BOOKINGS_PAGE_SIZE = 10

/** BookingApi and the bookings of MyAccountApi; every one of them is for a signed-in client. */
fun bookingEndpoints(backend: BackendStandIn) = with(backend) {
    val booking = { state.booking }
    /** The minutes between the start times offered. */
    fun step(request: Request) = state.app(request).appConfig.bookingConfig!!.bookingInterval

    api("GET", "v2/categories") { request ->
        json(booking().categories)
    }
    api("GET", "v2/appointments") { request ->
        json(booking().servicesOf(request.query["categoryId"]?.toIntOrNull() ?: throw ApiError(400, "ERROR_MISSING_categoryId")))
    }
    api("GET", "v2/appointments/{id}") { request ->
        json(booking().appointment(request.param("id").toInt()))
    }
    api("POST", "v2/calendar/{id}") { request ->
        val body = request.json(CalendarRequestModel::class.java)
        json(booking().calendar(request.param("id").toInt(), booking().firstFree(body.dateFrom, step(request)), body.dateTo))
    }
    api("POST", "v2/calendar/{id}/suggested") { request ->
        val body = request.json(CalendarRequestModel::class.java)
        json(booking().suggestedCalendar(request.param("id").toInt(), body.additionalServiceIds,
            booking().firstFree(body.dateFrom, step(request)), body.dateTo, step(request)))
    }
    api("POST", "v2/calendar/{id}/dates") { request ->
        val body = request.json(SuggestedDatesRequestModel::class.java)
        json(booking().freeDates(request.param("id").toInt(), body.additionalServiceIds,
            booking().firstFree(body.dateFrom, step(request)), step(request)).map(::RecommendedDate))
    }
    api("POST", "Coupon/booking") { request ->
        state.user(request)
        json(booking().coupon(request.query["couponCode"].orEmpty(), request.json(Array<Int>::class.java).toList()))
    }
    api("POST", "v2/bookings/CreateBookingsWithInfo") { request ->
        val user = state.user(request)
        val app = state.app(request)
        val body = request.json(BookingConfirmRequestModel::class.java)
        val currencyId = body.paymentInfo.currencyId
        val coupon = body.couponCode?.takeIf { it.isNotEmpty() }?.let { code -> booking().coupon(code, body.bookings.map { it.serviceId }) }
        val made = booking().book(user.account.id, body.bookings.map { Triple(it.serviceId, it.staffId, it.startTime) }, currencyId,
            coupon, body.comment, body.paymentInfo.paymentType, body.paymentInfo.isFull)
        val settings = app.appConfig.settings!!
        val provider = when (made.paymentType) {
            PaymentType.CASH -> if (settings.isCashPaymentAvailable) null else throw ApiError(400, "ERROR_PAYMENT_TYPE_IS_NOT_AVAILABLE")
            PaymentType.CREDIT_CARD -> settings.paymentProviders.firstOrNull { it.type.value() == body.paymentInfo.paymentProvider }
                ?.takeIf { settings.isCreditCardPaymentAvailable } ?: throw ApiError(400, "ERROR_PAYMENT_TYPE_IS_NOT_AVAILABLE")
        }
        // A card pays the full price or, when asked for, the deposit at the provider's page.
        made.payment = provider?.let {
            state.payments.create(if (made.isFull) made.price else made.deposit,
                app.appConfig.currencies.firstOrNull { it.id == currencyId }?.code, "Booking ${made.referenceNumber}")
        }
        booking().bookings += made
        json(BookingConfirmResponse(listOf(booking().model(made, app)),
            made.payment?.let { PurchaseResponse(state.payments.url(it), null, provider!!.type) }))
    }
    api("GET", "v2/bookings/Profile") { request ->
        val user = state.user(request)
        val mine = booking().bookings.filter { it.userId == user.account.id }.sortedByDescending { it.start.toDateTime().millis }
        val after = request.query["bookingInfoId"]?.toIntOrNull()
        val rest = if (after == null) mine else mine.dropWhile { it.id != after }.drop(1)
        json(PaginationResponse(rest.take(BOOKINGS_PAGE_SIZE).map { booking().model(it, state.app(request)) }.toMutableList(),
            rest.size <= BOOKINGS_PAGE_SIZE))
    }
    api("GET", "v2/bookings/{bookingInfoId}") { request ->
        val user = state.user(request)
        val id = request.param("bookingInfoId").toIntOrNull()
        json(booking().model(booking().bookings.firstOrNull { it.id == id && it.userId == user.account.id }
            ?: throw ApiError(404, "ERROR_BOOKING_NOT_FOUND"), state.app(request)))
    }
    api("DELETE", "v2/bookings/{referenceNumber}") { request ->
        val user = state.user(request)
        val made = booking().bookings.firstOrNull { it.referenceNumber == request.param("referenceNumber") && it.userId == user.account.id }
            ?: throw ApiError(404, "ERROR_BOOKING_NOT_FOUND")
        if (!booking().isAbleToCancel(made, state.app(request))) throw ApiError(400, "ERROR_BOOKING_CAN_NOT_BE_CANCELLED")
        made.cancelled = true
        ok()
    }
}
