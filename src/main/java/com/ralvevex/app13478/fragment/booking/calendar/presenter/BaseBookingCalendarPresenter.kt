/*
 * Builds booking calendars for one service. requestCalendar first fetches the appointment, then
 * requests recommended dates and one month of calendar data through zip, and passes the combined
 * model to the view. Whether additionalServiceIds is empty picks the default or the suggested
 * flow, and pagination follows the same split into abstract methods that subclasses supply. The
 * selected staff id and calendar item are presenter state, and the staff id limits which sessions
 * become free slots. getDefaultFreeTimeSet reads fullCalendar, so it must run only after the
 * default request has succeeded.
 */
package com.ralvevex.app13478.fragment.booking.calendar.presenter

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.component.MenuConfigStorage
import com.ralvevex.app13478.component.network.repository.BookingRepository
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.model.booking.Appointment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.model.booking.Staff
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.booking.requestmodel.CalendarRequestModel
import com.ralvevex.app13478.model.booking.requestmodel.SuggestedDatesRequestModel
import com.ralvevex.app13478.model.booking.single.DefaultCalendar
import com.ralvevex.app13478.model.booking.single.FullCalendar
import com.ralvevex.app13478.model.booking.single.Session
import com.ralvevex.app13478.model.booking.suggested.Combination
import com.ralvevex.app13478.model.booking.suggested.FullSuggestedCalendar
import com.ralvevex.app13478.model.booking.suggested.SuggestedCalendar
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.util.extension.zip
import kotlinx.coroutines.Deferred
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import timber.log.Timber

/**
 * serviceId is sent with every repository request here; additionalServiceIds is only tested for
 * emptiness and forwarded in request models.
 */
abstract class BaseBookingCalendarPresenter(private val view: BookingCalendarContract.View,
                                            menuController: MenuController,
                                            protected val serviceId: Int,
                                            private val additionalServiceIds: List<Int>
) : BookingCalendarContract.Presenter() {

    /**
     * The repository and both storages are read from menuController once, when the presenter is
     * built.
     */
    protected val bookingRepository: BookingRepository = menuController.bookingRepository
    protected val appConfigStorage: AppConfigStorage = menuController.appConfigStorage
    protected val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage

    /**
     * fullCalendar is assigned only in the success callback of createDefaultCalendarRequest, so
     * reading it earlier throws UninitializedPropertyAccessException; fullSuggestedCalendar
     * follows the same rule in the suggested flow.
     */
    protected lateinit var fullCalendar: FullCalendar
    protected lateinit var fullSuggestedCalendar: FullSuggestedCalendar

    /**
     * Each request helper returns a Deferred rather than a result, so the create methods can hand
     * two of them to zip together.
     */
    protected fun getRecommendedDatesRequest(
            suggestedDatesRequestModel: SuggestedDatesRequestModel): Deferred<List<RecommendedDate>> =
            bookingRepository.getRecommendedDates(serviceId, suggestedDatesRequestModel)

    protected fun getDefaultCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<DefaultCalendar> =
            bookingRepository.getCalendar(serviceId, calendarRequestModel)

    protected fun getSuggestedCalendarRequest(calendarRequestModel: CalendarRequestModel): Deferred<SuggestedCalendar> =
            bookingRepository.getSuggestedCalendar(serviceId, calendarRequestModel)

    override fun requestCalendar() {
        Timber.d("requestCalendar")
        // For example, an empty list leads to requestDefaultFullCalendar, and a list holding one
        // id leads to requestSuggestedFullCalendar.
        if (additionalServiceIds.isEmpty()) {
            requestDefaultFullCalendar()
        } else {
            requestSuggestedFullCalendar()
        }
    }

    override fun serverTitle(): String =
            menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    /**
     * NO_SELECTED_STAFF_ID (-1) means no staff filter in applyFilterCondition.
     */
    private var selectedStaffId = NO_SELECTED_STAFF_ID

    override fun setSelectedStaffId(staffId: Int) {
        selectedStaffId = staffId
    }

    override fun getSelectedStaffId(): Int =
            selectedStaffId

    /**
     * Null until the view sets an item, and the view may reset it to null.
     */
    private var selectedCalendarItem: CalendarItem? = null

    override fun setSelectedCalendarItem(calendarItem: CalendarItem?) {
        selectedCalendarItem = calendarItem
    }

    override fun getSelectedCalendarItem(): CalendarItem? =
            selectedCalendarItem

    /**
     * Keeps a session when its end is not before its start, and, if a staff id is selected, when
     * the staff matches. For example, with staff 7 selected, a session of staff 3 fails even with
     * valid times. getDefaultFreeTimeSet passes an end already shortened by the service duration,
     * so an end before start means not even one service fits.
     */
    protected fun applyFilterCondition(staffId: Int, startTime: LocalDateTime, endTime: LocalDateTime): Boolean {
        return if (getSelectedStaffId() == NO_SELECTED_STAFF_ID) {
            endTime.isAfter(startTime) || endTime.isEqual(startTime)
        } else {
            (endTime.isAfter(startTime) || endTime.isEqual(startTime)) &&
                    staffId == getSelectedStaffId()
        }
    }

    /**
     * Only the first start time of each item is compared, and an item with an empty times list
     * throws NoSuchElementException.
     */
    protected fun isFreeDateTimeExists(items: List<CalendarItem>, time: LocalDateTime): Boolean {
        return items.any { it.times.first().isEqual(time) }
    }

    /**
     * Like isFreeDateTimeExists, but it compares only the time of day, so the same hour on another
     * date also matches.
     */
    protected fun isFreeTimeExists(items: List<CalendarItem>, time: LocalTime): Boolean {
        return items.any { it.times.first().toLocalTime().isEqual(time) }
    }

    /**
     * Compares the calendar date only, so 10:00 and 23:59 on the same day are equal.
     */
    protected fun isDaysEquals(first: LocalDateTime, second: LocalDateTime): Boolean {
        return first.year == second.year &&
                first.monthOfYear == second.monthOfYear &&
                first.dayOfMonth == second.dayOfMonth
    }

    /**
     * Uses the same emptiness rule as requestCalendar to pick the abstract pagination method.
     */
    override fun requestPaginationCalendar() {
        if (additionalServiceIds.isEmpty()) requestDefaultPaginationCalendar()
        else requestSuggestedPaginationCalendar()
    }

    // region defaultCalendar
    abstract fun requestDefaultPaginationCalendar()

    /**
     * getAppointment hands the appointment to createDefaultCalendarRequest and any failure to
     * view::onRequestError.
     */
    private fun requestDefaultFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext, ::createDefaultCalendarRequest,
                view::onRequestError)
    }

    /**
     * Both models take LocalDateTime.now() as their start, and the calendar window ends one month
     * later.
     */
    private fun createDefaultCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
                LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1), additionalServiceIds,
                appointment.isGroupAppointment)

        // The lambda unpacks the pair of results and stores the model before notifying the view,
        // so handlers already see fullCalendar; any error goes to view::onRequestError.
        zip(coroutineContext,
                getRecommendedDatesRequest(suggestedDatesRequestModel),
                getDefaultCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    fullCalendar = createFullCalendarModel(appointment, recommendedDates, calendar)
                    view.onRequestDefaultFullCalendarSuccess(fullCalendar)
                },
                view::onRequestError
        )
    }

    private fun createFullCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                        calendar: DefaultCalendar
    ): FullCalendar {
        return FullCalendar(appointment, recommendedDates, calendar)
    }

    /**
     * Each session's end is moved back by the service duration, so the last slot still leaves room
     * for a whole service; for example, 10:00–12:00 with 30 minutes becomes 10:00–11:30. Sessions
     * are then filtered, expanded into slots and sorted by start time.
     */
    protected fun getDefaultFreeTimeSet(sessions: List<Session>): List<CalendarItem> {
        val appointmentDuration = fullCalendar.appointment.serviceDuration
        val freeTimeSet = ArrayList<CalendarItem>()
        // The sorted sequence is copied into a new ArrayList that the caller receives.
        freeTimeSet.addAll(sessions
                .map { session ->
                    val sessionEndMinusOneService = session.endTime.minusMinutes(appointmentDuration)
                    session.copy(endTime = sessionEndMinusOneService)
                }
                .asSequence()
                .filter { applyFilterCondition(it.staff.id, it.startTime, it.endTime) }
                .flatMap { fillDefaultFreeTimeListBySession(it).asSequence() }
                .sortedBy { it.times.first() }
                .toList())
        return freeTimeSet
    }

    private fun fillDefaultFreeTimeListBySession(session: Session): List<CalendarItem> {
        // bookingConfig must be loaded, or !! throws a NullPointerException.
        val freeTimePeriod = appConfigStorage.bookingConfig!!.bookingInterval
        val freeTimeList = ArrayList<CalendarItem>()
        var startTime = session.startTime

        // The end is inclusive. For example, 10:00–11:30 with a 30-minute interval gives slots at
        // 10:00, 10:30, 11:00 and 11:30, each holding one staff, one service and one start time.
        while (startTime <= session.endTime) {
            freeTimeList.add(CalendarItem(listOf(session.staff), listOf(session.service),
                    listOf(startTime), true))
            startTime = startTime.plusMinutes(freeTimePeriod)
        }

        return freeTimeList
    }
    // endregion

    // region suggestedCalendar
    abstract fun requestSuggestedPaginationCalendar()

    /**
     * Same as requestDefaultFullCalendar, but the appointment goes to
     * createSuggestionCalendarRequest.
     */
    private fun requestSuggestedFullCalendar() {
        bookingRepository.getAppointment(serviceId, coroutineContext, ::createSuggestionCalendarRequest,
                view::onRequestError)
    }

    private fun createSuggestionCalendarRequest(appointment: Appointment) {
        val suggestedDatesRequestModel = SuggestedDatesRequestModel(additionalServiceIds,
                LocalDateTime.now(), appointment.isGroupAppointment)
        val calendarRequestModel = CalendarRequestModel(LocalDateTime.now(),
                LocalDateTime.now().plusMonths(1), additionalServiceIds,
                appointment.isGroupAppointment)

        // Stores fullSuggestedCalendar before the view's success callback runs, and routes
        // failures to view::onRequestError.
        zip(coroutineContext,
                getRecommendedDatesRequest(suggestedDatesRequestModel),
                getSuggestedCalendarRequest(calendarRequestModel),
                { (recommendedDates, calendar) ->
                    fullSuggestedCalendar = createFullSuggestedCalendarModel(appointment, recommendedDates,
                            calendar)
                    view.onRequestSuggestedFullCalendarSuccess(fullSuggestedCalendar)
                },
                view::onRequestError
        )
    }

    private fun createFullSuggestedCalendarModel(appointment: Appointment, recommendedDates: List<RecommendedDate>,
                                                 calendar: SuggestedCalendar
    ): FullSuggestedCalendar {
        return FullSuggestedCalendar(appointment, recommendedDates, calendar)
    }

    /**
     * Each combination gives at most one item, and the items are sorted by their first start time.
     * No staff filter is applied here.
     */
    protected fun getSuggestedTimeSet(combinations: List<Combination>): List<CalendarItem> {
        val freeTimeSet = ArrayList<CalendarItem>()
        freeTimeSet.addAll(combinations
                .asSequence()
                .flatMap { fillSuggestedFreeTimeListByCombination(it).asSequence() }
                .sortedBy { it.times.first() }
                .toList())
        return freeTimeSet
    }

    /**
     * The staff, service and start time lists run in parallel: index 0 is the main combination,
     * followed by its nested combinations in order. For example, a combination with two nested
     * entries gives lists of three.
     */
    private fun fillSuggestedFreeTimeListByCombination(combination: Combination): List<CalendarItem> {
        val freeTimeList = ArrayList<CalendarItem>()

        if (!isFreeDateTimeExists(freeTimeList, combination.startTime)) {
            val staffList = ArrayList<Staff>()
            val serviceList = ArrayList<BookingService>()
            val startTimeList = ArrayList<LocalDateTime>()
            staffList.add(combination.staff)
            serviceList.add(combination.service)
            startTimeList.add(combination.startTime)

            combination.combinations.forEach {
                staffList.add(it.staff)
                serviceList.add(it.service)
                startTimeList.add(it.startTime)
            }

            freeTimeList.add(CalendarItem(staffList, serviceList, startTimeList, true))
        }

        return freeTimeList
    }
    // endregion

    companion object {
        /**
         * Sentinel used as the initial selectedStaffId, meaning any staff.
         */
        const val NO_SELECTED_STAFF_ID = -1
    }
}
