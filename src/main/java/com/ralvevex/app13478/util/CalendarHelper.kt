/*
 * Puts calendar writes behind a permission request. Each public call builds a PermissionHelper
 * that asks for calendar read and write access, and the work runs only when the grant callback
 * fires. The ids of events created for an appointment are saved in private SharedPreferences under
 * its reference number, so a later delete can find them. permissionHelper holds only the latest
 * request, and permission results are forwarded to it; a new call made before a result arrives
 * replaces the earlier request.
 */
package com.ralvevex.app13478.util

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13478.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13478.util.permission.PermissionHelper
import timber.log.Timber
import java.util.TimeZone

/**
 * Name of the private preferences file that maps an appointment's reference number to its event
 * ids.
 */
private const val CALENDAR_EVENTS_PREFS = "CALENDAR_EVENTS_PREFS"
/**
 * Separates event ids in the stored string, for example "12,15".
 */
private const val EVENT_IDS_SEPARATOR = ","

/**
 * Puts booked appointments into the device calendar and takes declined ones out again. The
 * calendar permission is asked for first; the fragment forwards its permission results to
 * onRequestCalendarPermissionsResult. Whatever happens to the calendar (permission refused, no
 * calendar on the device), onDone runs afterwards, so the booking flow always goes on.
 */
class CalendarHelper(private val fragment: Fragment) {

    /**
     * Null until the first request, and replaced on every later call.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * One event per appointment, from its booking time for its duration, titled with its services;
     * the event ids are kept under the appointment's reference number.
     */
    fun requestPermissionAndInsertToAndroidCalendar(appointments: List<AppointmentModel>, onDone: () -> Unit) {
        // All inserts run inside one grant callback, and onDone runs once after them.
        requestPermission(onDone) { context -> appointments.forEach { insertEvent(context, it) } }
    }

    /**
     * Removes the events put in for the appointment, if any.
     */
    fun requestPermissionAndDeleteFromAndroidCalendar(appointment: AppointmentModel, onDone: () -> Unit) {
        // Only events this helper recorded are removed; events added any other way are left alone.
        requestPermission(onDone) { context -> deleteEvents(context, appointment.referenceNumber) }
    }

    /**
     * Does nothing before the first request, while permissionHelper is still null.
     */
    fun onRequestCalendarPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestPermission(onDone: () -> Unit, work: (Context) -> Unit) {
        val onGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                // If the fragment no longer has a context, the work is skipped but onDone still
                // runs.
                fragment.context?.let { context ->
                    try {
                        work(context)
                    } catch (e: RuntimeException) {
                        // A missing or refusing calendar provider must not stop the booking flow.
                        Timber.d("Calendar update failed: ${e.message}")
                    }
                }
                // Runs after the work whether it succeeded, threw or was skipped.
                onDone()
            }
        }
        val onDenied = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                onDone()
            }
        }
        // The request starts at once, and the fragment must pass the result back through
        // onRequestCalendarPermissionsResult.
        permissionHelper = PermissionHelper(arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                onGranted, onDenied).also { it.attemptRequestPermissions(fragment) }
    }

    private fun insertEvent(context: Context, appointment: AppointmentModel) {
        // When no visible calendar exists, the appointment is skipped and nothing is stored.
        val calendarId = findCalendarId(context) ?: return
        // The LocalDateTime is turned into an instant in the device's default time zone.
        val start = appointment.bookingDate.toDateTime().millis
        // The end is the booking time plus the duration in minutes: 10:00 plus 45 gives 10:45.
        val end = appointment.bookingDate.plusMinutes(appointment.duration).toDateTime().millis
        // Null and empty service names are dropped. Services "Haircut" and "Colour" give "Haircut,
        // Colour"; with no names left, the app name is used.
        val title = appointment.appointmentServices.mapNotNull { it.name }.filter { it.isNotEmpty() }
                .joinToString(", ")
                .ifEmpty { context.getString(R.string.app_name) }
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, appointment.referenceNumber)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.DTEND, end)
            // Records the device zone, the same zone start and end were computed in.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // A failed insert returns null and stores no id.
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return
        val eventId = ContentUris.parseId(eventUri)
        val prefs = context.getSharedPreferences(CALENDAR_EVENTS_PREFS, Context.MODE_PRIVATE)
        // The new id is appended to any stored ones, so an appointment inserted twice keeps both
        // events for a later delete.
        val ids = storedEventIds(context, appointment.referenceNumber) + eventId
        prefs.edit().putString(appointment.referenceNumber, ids.joinToString(EVENT_IDS_SEPARATOR)).apply()
    }

    private fun deleteEvents(context: Context, referenceNumber: String) {
        // One delete is issued per stored id.
        storedEventIds(context, referenceNumber).forEach { eventId ->
            context.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null)
        }
        // The key is removed after the deletes, so a repeated delete finds no ids.
        context.getSharedPreferences(CALENDAR_EVENTS_PREFS, Context.MODE_PRIVATE).edit().remove(referenceNumber).apply()
    }

    /**
     * Parts that do not parse are dropped, and a missing key gives an empty list, so deleting an
     * unknown appointment does nothing.
     */
    private fun storedEventIds(context: Context, referenceNumber: String): List<Long> =
            context.getSharedPreferences(CALENDAR_EVENTS_PREFS, Context.MODE_PRIVATE)
                    .getString(referenceNumber, null)
                    ?.split(EVENT_IDS_SEPARATOR)
                    ?.mapNotNull { it.toLongOrNull() }
                    ?: emptyList()

    /**
     * The device's primary visible calendar, else its first visible one; null when there is none.
     */
    private fun findCalendarId(context: Context): Long? {
        val projection = arrayOf(CalendarContract.Calendars._ID)
        // The selection argument "1" limits the query to calendars whose VISIBLE column is 1.
        val selection = "${CalendarContract.Calendars.VISIBLE} = ?"
        // Primary calendars sort first, so the first row is a primary calendar whenever one
        // exists.
        val order = "${CalendarContract.Calendars.IS_PRIMARY} DESC"
        // use closes the cursor. A null cursor or an empty result both give null.
        return context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, arrayOf("1"), order)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getLong(0) else null }
    }
}
