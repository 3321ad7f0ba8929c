package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.booking.AdditionalService
import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.BookingCategory
import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.payment.PaymentType
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.single.DefaultCalendarDay
import com.ralvevex.app13478.model.booking.single.Session
import com.ralvevex.app13478.model.booking.suggested.Combination
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendarDay
import com.ralvevex.app13478.model.history.appointment.AppointmentPrice
import com.ralvevex.app13478.model.history.appointment.AppointmentService
import com.ralvevex.app13478.model.history.appointment.AppointmentStaff
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentStatus
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.CouponType
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.joda.time.Minutes

/**
 * A service of the seed (duration in minutes). One with no category is only booked after a main
 * service that names it among its additionalServiceIds.
 */
class SeedService(
    val id: Int,
    val categoryId: Int?,
    val title: String,
    val description: String?,
    val image: String?,
    val duration: Int,
    val prices: List<Price>,
    val deposits: List<Price>?,
    val staffIds: List<Int>,
    val additionalServiceIds: List<Int>?
)

/** When a staff member works: a weekday (1 Monday … 7 Sunday) from start to end ("HH:mm"). */
class WorkingHours(val staffId: Int, val dayOfWeek: Int, val start: String, val end: String)

/** A booking coupon: a percentage or an amount per currency off the listed services (all when none). */
class BookingCoupon(val code: String, val percent: Double?, val discounts: List<Discount>?, val serviceIds: List<Int>?)

/** A booking of the seed: a service by a staff member, [day] days from today at [time] ("HH:mm"). */
class SeedBooking(val userId: Int, val serviceId: Int, val staffId: Int, val day: Int, val time: String)

/** The seed's "booking" key. */
class BookingSeed(
    val categories: List<BookingCategory>,
    val staff: List<Staff>,
    val workingHours: List<WorkingHours>,
    val services: List<SeedService>,
    val coupons: List<BookingCoupon>?,
    val bookings: List<SeedBooking>?
)

/** One service of a booking, by one staff member, from start for the service's duration. */
class BookedService(val service: SeedService, val staffId: Int, val start: LocalDateTime, val price: Double,
                    val discount: Double) {
    val end: LocalDateTime = start.plusMinutes(service.duration)
}

/** A client's booking: its services in order, what they cost in the currency and how it is paid. */
class Booking(
    val id: Int,
    val userId: Int,
    val services: List<BookedService>,
    val comment: String,
    val currencyId: Int,
    val deposit: Double,
    val paymentType: PaymentType,
    val isFull: Boolean
) {
    val referenceNumber = "BK-${1000 + id}"
    var cancelled = false
    /** The card payment at the provider, if paid by card. */
    var payment: Payments.Payment? = null
    val start: LocalDateTime get() = services.first().start
    val price: Double get() = services.sumOf { it.price - it.discount }
}

/**
 * Booking: categories, services, staff and their working hours, coupons and the clients' bookings.
 * Free time is the staff's working hours less the services booked with them (cancelled bookings
 * free theirs again); no time before now is free.
 */
class BookingState(private val state: State) {
    private val seed: BookingSeed = BackendStandIn.gson.fromJson(state.seedJson.get("booking"), BookingSeed::class.java)
    val bookings = mutableListOf<Booking>()

    init {
        val today = LocalDate.now()
        seed.bookings.orEmpty().forEach {
            val service = service(it.serviceId)
            val start = today.plusDays(it.day).toLocalDateTime(LocalTime.parse(it.time))
            val price = service.prices.first()
            bookings += Booking(bookings.size + 1, it.userId, listOf(BookedService(service, it.staffId, start, price.value, 0.0)),
                "", price.currencyId, service.deposits.orEmpty().firstOrNull { d -> d.currencyId == price.currencyId }?.value ?: 0.0,
                PaymentType.CASH, true)
        }
    }

    val categories: List<BookingCategory> get() = seed.categories

    fun service(id: Int): SeedService = seed.services.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_SERVICE_NOT_FOUND")

    fun staff(id: Int): Staff = seed.staff.first { it.id == id }

    fun servicesOf(categoryId: Int): List<BookingService> = seed.services.filter { it.categoryId == categoryId }.map(::model)

    fun appointment(serviceId: Int): Appointment = service(serviceId).let { Appointment(it.duration, false, it.staffIds.map(::staff)) }

    fun model(service: SeedService) = BookingService(service.id, service.title, service.description ?: "", service.image,
        service.duration, false, service.prices, service.deposits.orEmpty(),
        service.additionalServiceIds.orEmpty().map(::service).map { AdditionalService(it.id, it.title, it.image, it.duration, it.prices) })

    /** The services booked and not cancelled. */
    private fun booked(): List<BookedService> = bookings.filter { !it.cancelled }.flatMap { it.services }

    /**
     * The stretches of the date in which the staff member is free, from [from] on; [extra] are
     * services held besides the booked ones.
     */
    fun freeTime(staffId: Int, date: LocalDate, from: LocalDateTime, extra: List<BookedService> = emptyList()):
            List<Pair<LocalDateTime, LocalDateTime>> {
        val busy = (booked() + extra).filter { it.staffId == staffId }
        return seed.workingHours.filter { it.staffId == staffId && it.dayOfWeek == date.dayOfWeek }
            .map { date.toLocalDateTime(LocalTime.parse(it.start)) to date.toLocalDateTime(LocalTime.parse(it.end)) }
            .flatMap { hours ->
                busy.fold(listOf(hours)) { pieces, b ->
                    pieces.flatMap { (s, e) ->
                        if (b.start >= e || b.end <= s) listOf(s to e)
                        else listOfNotNull((s to b.start).takeIf { s < b.start }, (b.end to e).takeIf { b.end < e })
                    }
                }
            }
            .mapNotNull { (s, e) -> (if (s < from) from else s).let { start -> (start to e).takeIf { start < e } } }
    }

    private fun isFree(staffId: Int, start: LocalDateTime, minutes: Int, from: LocalDateTime, extra: List<BookedService>) =
        freeTime(staffId, start.toLocalDate(), from, extra).any { (s, e) -> s <= start && start.plusMinutes(minutes) <= e }

    /**
     * Books the services one after the other from [start]: each by the staff member asked for, or
     * else by the first one free then (the one of the service before preferred); null when one of
     * them can't be had then.
     */
    fun assign(requested: List<Pair<SeedService, Int?>>, start: LocalDateTime, from: LocalDateTime,
               times: List<LocalDateTime>? = null): List<BookedService>? {
        val parts = mutableListOf<BookedService>()
        var at = start
        requested.forEachIndexed { i, (service, staffId) ->
            at = times?.get(i) ?: at
            val candidates = staffId?.let { listOf(it) } ?: (listOfNotNull(parts.lastOrNull()?.staffId) + service.staffIds).distinct()
            val staff = candidates.firstOrNull { it in service.staffIds && isFree(it, at, service.duration, from, parts) }
                ?: return null
            parts += BookedService(service, staff, at, 0.0, 0.0)
            at = at.plusMinutes(service.duration)
        }
        return parts
    }

    /**
     * A booking of the services at their start times, each by the staff member asked for or any
     * one free then; refused when one of them can't be had. It is kept once [bookings] has it.
     */
    fun book(userId: Int, services: List<Triple<Int, Int?, LocalDateTime>>, currencyId: Int = 1, coupon: CouponModel? = null,
             comment: String = "", paymentType: PaymentType = PaymentType.CASH, isFull: Boolean = true): Booking {
        val parts = assign(services.map { service(it.first) to it.second }, services.first().third, LocalDateTime.now(),
            services.map { it.third }) ?: throw ApiError(400, "ERROR_TIME_IS_NOT_AVAILABLE")
        return Booking(bookings.size + 1, userId,
            parts.map { part ->
                val price = part.service.prices.firstOrNull { it.currencyId == currencyId } ?: Price(currencyId, 0.0)
                BookedService(part.service, part.staffId, part.start, price.value, discount(coupon, part.service.id, price))
            },
            comment, currencyId,
            parts.sumOf { part -> part.service.deposits.orEmpty().firstOrNull { it.currencyId == currencyId }?.value ?: 0.0 },
            paymentType, isFull)
    }

    /** The dates from [from]'s until [to]'s (not included). */
    private fun dates(from: LocalDateTime, to: LocalDateTime): List<LocalDate> =
        generateSequence(from.toLocalDate()) { it.plusDays(1) }.takeWhile { it < to.toLocalDate() }.toList()

    /** From when time is free: [from], not before now, on the booking grid of [step] minutes. */
    fun firstFree(from: LocalDateTime, step: Int): LocalDateTime {
        val later = LocalDateTime.now().let { now -> if (from < now) now else from }
        val stepMs = step * 60_000
        return later.withMillisOfDay(0).plusMillis((later.millisOfDay + stepMs - 1) / stepMs * stepMs)
    }

    private fun dayFrom(date: LocalDate, from: LocalDateTime) =
        if (date == from.toLocalDate()) from else date.toLocalDateTime(LocalTime.MIDNIGHT)

    /** Each day's free stretches of each staff member who performs the service, long enough for it. */
    fun calendar(serviceId: Int, from: LocalDateTime, to: LocalDateTime): DefaultCalendar {
        val service = service(serviceId)
        return DefaultCalendar(dates(from, to).map { date ->
            DefaultCalendarDay(date.toLocalDateTime(LocalTime.MIDNIGHT), service.staffIds.flatMap { staffId ->
                freeTime(staffId, date, dayFrom(date, from))
                    .filter { (s, e) -> Minutes.minutesBetween(s, e).minutes >= service.duration }
                    .map { (s, e) -> Session(s, e, staff(staffId), model(service)) }
            })
        })
    }

    /** Each day's start times, [step] minutes apart, at which the service and its additional services fit in a row. */
    fun suggestedCalendar(serviceId: Int, additionalServiceIds: List<Int>, from: LocalDateTime, to: LocalDateTime,
                          step: Int): SuggestedCalendar {
        val services = (listOf(serviceId) + additionalServiceIds).map { service(it) to null }
        return SuggestedCalendar(dates(from, to).map { date ->
            val starts = generateSequence(dayFrom(date, from)) { it.plusMinutes(step) }.takeWhile { it.toLocalDate() == date }
            SuggestedCalendarDay(date.toLocalDateTime(LocalTime.MIDNIGHT), starts.mapNotNull { start ->
                assign(services, start, from)?.map { Combination(it.start, staff(it.staffId), model(it.service)) }
                    ?.let { it.first().copy(combinations = it.drop(1)) }
            }.toList())
        })
    }

    /** The dates of the month from [from] on that have free time for the service (and its additional services). */
    fun freeDates(serviceId: Int, additionalServiceIds: List<Int>, from: LocalDateTime, step: Int): List<LocalDateTime> {
        val to = from.plusMonths(1)
        return if (additionalServiceIds.isEmpty()) calendar(serviceId, from, to).days.filter { it.sessions.isNotEmpty() }.map { it.date }
        else suggestedCalendar(serviceId, additionalServiceIds, from, to, step).days.filter { it.combinations.isNotEmpty() }.map { it.date }
    }

    fun coupon(code: String, serviceIds: List<Int>): CouponModel {
        val coupon = seed.coupons.orEmpty().firstOrNull { it.code.equals(code, ignoreCase = true) }
        val applicantIds = serviceIds.filter { coupon?.serviceIds?.contains(it) ?: true }
        if (coupon == null || applicantIds.isEmpty()) throw ApiError(400, "ERROR_COUPON_CODE_IS_INVALID")
        return CouponModel(if (coupon.percent != null) CouponType.PERCENT_DISCOUNT else CouponType.AMOUNT_DISCOUNT,
            coupon.percent, coupon.discounts.orEmpty(), applicantIds)
    }

    /** The coupon's discount on a price, as the app counts it: whole percents, never below nothing. */
    fun discount(coupon: CouponModel?, serviceId: Int, price: Price): Double {
        if (coupon == null || serviceId !in coupon.applicantIds) return 0.0
        val off = coupon.percentDiscountAmount?.let { price.value / 100 * it.toInt() }
            ?: coupon.discounts.firstOrNull { it.currencyId == price.currencyId }?.value ?: 0.0
        return off.coerceAtMost(price.value)
    }

    fun status(booking: Booking): AppointmentStatus = when {
        booking.cancelled -> AppointmentStatus.CANCELED
        booking.services.last().end < LocalDateTime.now() -> AppointmentStatus.COMPLETED
        else -> AppointmentStatus.BOOKED
    }

    /** A booking may be cancelled until the app's cancellation time before it. */
    fun isAbleToCancel(booking: Booking, app: SeedApp) = status(booking) == AppointmentStatus.BOOKED &&
        LocalDateTime.now().plusMillis(app.appConfig.settings!!.bookingCancellationTimeMs.toInt()) < booking.start

    fun model(booking: Booking, app: SeedApp): AppointmentModel {
        val currency: Currency? = app.appConfig.currencies.firstOrNull { it.id == booking.currencyId }
        return AppointmentModel(booking.id, 1000 + booking.id, booking.referenceNumber, booking.start,
            Minutes.minutesBetween(booking.start, booking.services.last().end).minutes, currency, booking.price,
            booking.deposit, booking.services.sumOf { it.discount }, status(booking), isAbleToCancel(booking, app),
            booking.services.map {
                AppointmentService(it.service.title, it.service.duration, AppointmentPrice(currency, it.price - it.discount),
                    it.start, it.end)
            },
            booking.services.map { it.staffId }.distinct().map { staff(it) }.map { AppointmentStaff(it.name, it.image, booking.comment) })
    }
}
