package com.ralvevex.app13478.jobs

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13478.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13478.fragment.booking.services.SubstanceBookingAdditionalServicesPanelFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13478.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13478.fragment.history.myappointmentlist.MyAppointmentListFragment
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13478.fragment.shop.WebPaymentFragment
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.booking.payment.PaymentType
import com.ralvevex.app13478.model.settings.AccountLanguage
import com.ralvevex.app13478.push.fcm.FirebaseNotificationService
import com.ralvevex.app13478.recycler.adapter.booking.date.BaseBookingDateAdapter
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.BookedService
import com.ralvevex.app13478.server.Booking
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Booking a service through each template's screens, and my appointments. */
@RunWith(RobolectricTestRunner::class)
// A phone tall enough for Violet's calendar to leave room for its list of times.
@Config(qualifiers = "w411dp-h891dp")
class BookingJobsTest : BackendTest() {
    private val state get() = BackendStandIn.state
    private val booking get() = state.booking
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Computed once per test instance, from the day the test runs.
     */
    private val inTwoDays = LocalDate.now().plusDays(2)
    /** Ava works on weekdays only. */
    private val weekday = generateSequence(inTwoDays) { it.plusDays(1) }.first { it.dayOfWeek <= 5 }

    @Test
    fun bookAServiceWithAnExtraAndACouponPayingCash() {
        val menu = openBooking(BLUEBERRY, "Hair", "Haircut")
        // The row opens with the service's extras and its own next button.
        val services = menu.screen()!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        // openBooking already tapped Haircut, so its row opens with its extras.
        waitFor { row(services, "Haircut").findViewById<View>(R.id.container_additional_services).isShown }
        // An extra picked for another service first stays with that service.
        tap(menu, "Colouring")
        waitFor { row(services, "Colouring").findViewById<View>(R.id.container_additional_services).isShown }
        // Styling is picked under Colouring, before Haircut is reopened.
        row(row(services, "Colouring").findViewById(R.id.recycler_additional_services), "Styling").performClick()
        tap(menu, "Haircut")
        waitFor { row(services, "Haircut").findViewById<View>(R.id.container_additional_services).isShown }
        row(row(services, "Haircut").findViewById(R.id.recycler_additional_services), "Hair mask").performClick()
        // The Haircut row's own next button, which carries on with Haircut and the extras picked
        // for it.
        row(services, "Haircut").findViewById<View>(R.id.next_button).performClick()
        waitFor { menu.screen() is BlueberryBookingCalendarFragment }
        pickCell(menu, inTwoDays, "10:00")
        next(menu)
        val confirm = menu.screen()!!.requireView()
        // The summary lists only Haircut and Hair mask, for 1 h 15 min and $48.00, so Styling
        // stayed with Colouring.
        waitFor(what = { texts(confirm).toString() }) { texts(confirm).containsAll(listOf("Haircut, 1 h", "Hair mask, 15 min", "Any", "1 h 15 min / $48.00")) }
        confirm.findViewById<View>(R.id.enter_coupon).performClick()
        confirm.findViewById<EditText>(R.id.promocode).setText("HAIR10")
        confirm.findViewById<View>(R.id.confirm_button).performClick()
        // HAIR10 takes the total from $48.00 to $44.00.
        waitFor { texts(confirm).contains("1 h 15 min / $44.00") }
        confirm.findViewById<EditText>(R.id.etxt_comment).setText("Short please")
        confirm.findViewById<View>(R.id.confirm_button_booking).performClick()
        waitFor { menu.screen() is BaseNewsFeedFragment }
        assertEquals(app.getString(R.string.BOOKING_CONFIRMED), ShadowToast.getTextOfLatestToast())
        val made = booking.bookings.last()
        // The extra starts when the service ends: the one-hour haircut from 10:00, so Hair mask at
        // 11:00.
        assertEquals(listOf("Haircut" to "10:00", "Hair mask" to "11:00"), made.services.map { it.service.title to it.start.toLocalTime().toString("HH:mm") })
        // Both services were booked with staff id 1, which is what the "Any" choice on the confirm
        // screen led to.
        assertEquals(listOf(1, 1), made.services.map { it.staffId })
        // The discounts of the services add up to 4.0, the difference between 48 and 44.
        assertEquals(listOf(101, 44.0, 4.0), listOf(made.userId, made.price, made.services.sumOf { it.discount }))
        assertEquals("Short please", made.comment)
    }

    @Test
    fun bookWithAStaffMemberPayingTheDepositByCard() {
        val menu = openBooking(SUBSTANCE, "Nails", "Manicure")
        waitFor { menu.screen() is BaseBookingCalendarFragment }
        // Chooses the staff member before the day and time.
        row(menu.screen()!!.requireView().findViewById(R.id.recycler_staff), "Ava").performClick()
        pickDayAndTime(menu, weekday, "10:00")
        next(menu)
        val confirm = menu.screen()!!
        waitFor(what = { texts(confirm.requireView()).toString() }) { texts(confirm.requireView()).containsAll(listOf("Manicure, 45 min", "Ava", "$25.00")) }
        confirm.requireView().findViewById<View>(R.id.credit_card).performClick()
        confirm.requireView().findViewById<View>(R.id.confirm_button_booking).performClick()
        // The panel offers the full price or the deposit.
        waitFor { confirm.childFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val panel = confirm.childFragmentManager.fragments.first { it is DialogFragment }.requireView()
        // The panel offers $25.00 in full or a $5.00 deposit.
        assertEquals(listOf("Full price: $25.00", "Deposit only: $5.00"), listOf(R.id.full_payment_option, R.id.deposit_option)
            .map { panel.findViewById<TextView>(it).text.toString() })
        panel.findViewById<View>(R.id.deposit_option).performClick()
        panel.findViewById<View>(R.id.confirm_payment_button).performClick()
        waitFor { menu.screen() is WebPaymentFragment && menu.screen()!!.view != null }
        val made = booking.bookings.last()
        // The booking holds staff id 3 and a payment of 5.0 that is not the full price, by credit
        // card.
        assertEquals(listOf(3, 5.0, false, PaymentType.CREDIT_CARD), listOf(made.services.single().staffId, made.payment!!.amount, made.isFull, made.paymentType))
        // The provider's page waits until the billing says the payment is made.
        val web = menu.screen()!!.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(web).lastLoadedUrl
        // Until the payment is approved, the provider's page does not redirect and shows a waiting
        // text.
        assertTrue(get(page).second.contains("Waiting for the payment"))
        state.payments.approve(made.payment!!.id)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, get(page).first!!)
        waitFor { menu.screen() is WebPaymentApprovedFragment }
    }

    @Test
    fun bookAServiceWithAnExtraFromSubstancesPanel() {
        val menu = openBooking(SUBSTANCE, "Hair", "Haircut")
        // The service's extras open in a bottom panel with its own next button.
        val extrasPanel = { menu.supportFragmentManager.findFragmentByTag(SubstanceBookingAdditionalServicesPanelFragment.TAG) }
        waitFor { extrasPanel()?.view != null }
        row(extrasPanel()!!.requireView().findViewById(R.id.recycler_additional_services), "Hair mask").performClick()
        extrasPanel()!!.requireView().findViewById<View>(R.id.next_button).performClick()
        waitFor { menu.screen() is BaseBookingCalendarFragment }
        pickDayAndTime(menu, inTwoDays, "10:00")
        next(menu)
        val confirm = menu.screen()!!.requireView()
        waitFor(what = { texts(confirm).toString() }) { texts(confirm).containsAll(listOf("Haircut, 1 h", "Hair mask, 15 min", "$48.00")) }
    }

    @Test
    fun bookAServiceWithAnExtraOnVioletsOwnScreens() {
        val menu = openBooking(VIOLET, "Hair", "Haircut")
        waitFor { menu.screen() is VioletBookingAdditionalServicesFragment && menu.screen()!!.view != null }
        row(menu.screen()!!.requireView().findViewById(R.id.recycler_additional_services), "Styling").performClick()
        menu.screen()!!.requireView().findViewById<View>(R.id.next_button).performClick()
        waitFor { menu.screen() is BaseBookingCalendarFragment }
        pickDayAndTime(menu, inTwoDays, "15:00")
        next(menu)
        val confirm = menu.screen()!!.requireView()
        confirm.findViewById<View>(R.id.enter_coupon).performClick()
        confirm.findViewById<EditText>(R.id.promocode).setText("SAVE5")
        confirm.findViewById<View>(R.id.confirm_button).performClick()
        // Five off each of the two services.
        waitFor { texts(confirm).containsAll(listOf("$55.00", "$45.00")) }
        confirm.findViewById<View>(R.id.confirm_button_booking).performClick()
        waitFor { menu.screen() is BaseNewsFeedFragment }
        val made = booking.bookings.last()
        // Styling starts when the one-hour haircut ends: 15:00, then 16:00.
        assertEquals(listOf("Haircut" to "15:00", "Styling" to "16:00"), made.services.map { it.service.title to it.start.toLocalTime().toString("HH:mm") })
        assertEquals(listOf(45.0, PaymentType.CASH), listOf(made.price, made.paymentType))
    }

    @Test
    fun aMissingTimeAWrongCouponOrATakenTimeBooksNothing() {
        val menu = openBooking(BLUEBERRY, "Hair", "Beard trim")
        waitFor { menu.screen() is BlueberryBookingCalendarFragment }
        // Next without a chosen time only shows the select-date toast.
        menu.screen()!!.requireView().findViewById<View>(R.id.next_button).performClick()
        assertEquals(app.getString(R.string.SELECT_DATE), ShadowToast.getTextOfLatestToast())
        pickCell(menu, inTwoDays, "14:00")
        next(menu)
        val confirm = menu.screen()!!.requireView()
        // The coupon is only for haircuts.
        confirm.findViewById<View>(R.id.enter_coupon).performClick()
        confirm.findViewById<EditText>(R.id.promocode).setText("HAIR10")
        confirm.findViewById<View>(R.id.confirm_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.ERROR_COUPON_CODE_IS_INVALID) }
        // Someone else takes the time meanwhile.
        booking.bookings += booking.book(102, listOf(Triple(12, 2, inTwoDays.toLocalDateTime(LocalTime.parse("14:00")))))
        // The refused code is cleared, so the booking is sent without a coupon.
        confirm.findViewById<EditText>(R.id.promocode).setText("")
        confirm.findViewById<View>(R.id.confirm_button_booking).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) }
        // The refused booking leaves the confirm screen open, with its button ready for another
        // try.
        assertTrue(menu.screen() is BaseBookingConfirmFragment && confirm.findViewById<View>(R.id.confirm_button_booking).isShown)
        assertEquals(4, booking.bookings.size)
    }

    @Test
    fun aFeedPostsBookNowOpensBlueberrysCalendar() {
        state.serveAs(BLUEBERRY)
        val menu = startApp() as MenuActivity
        signInAnn(menu)
        // As the feed's booking card opens it: no extras, as an empty (not Array) list.
        menu.navigationController.goBookingCalendar(12, "Beard trim", null, emptyList())
        waitFor { menu.screen() is BlueberryBookingCalendarFragment }
        pickCell(menu, inTwoDays, "14:00")
    }

    @Test
    fun viewAndCancelMyAppointments() {
        state.serveAs(BLUEBERRY)
        val menu = startApp() as MenuActivity
        signInAnn(menu)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // A booking within the cancellation time (a day) can't be cancelled any more.
        val soon = Booking(4, 101, listOf(BookedService(booking.service(21), 3, LocalDateTime.now().plusHours(2), 25.0, 0.0)), "", 1, 5.0,
            PaymentType.CASH, true).also { booking.bookings += it }
        openDrawerItem(menu, "My account")
        waitFor { menu.screen() is BaseMyProfileFragment && menu.screen()!!.view != null }
        // Opens the third tab of the profile's strip (position 2) through the first clickable view
        // in it.
        views(at(menu.screen()!!.requireView().findViewById(R.id.tab_recycler), 2)).first { it.hasOnClickListeners() }.performClick()
        val list = { appointments(menu) }
        // Waits until the list shows the row for 1001.
        row(list(), "1001")
        // Only the numbers and the status texts of each row are compared: two that can be
        // declined, then a completed one.
        assertEquals(listOf(listOf("1002", "Decline"), listOf("1004", "Decline"), listOf("1001", "Completed")),
            rowTexts(list()).map { row -> row.filter { it.startsWith("100") || it in listOf("Decline", "Completed") } })
        row(list(), "1004").findViewById<View>(R.id.appointment_status).performClick()
        // The toast gives the cancellation limit as 24 hours.
        assertEquals(app.getString(R.string.CANT_DECLINE_BEFORE_TIME, 24), ShadowToast.getTextOfLatestToast())
        assertFalse(soon.cancelled)
        row(list(), "1002").findViewById<View>(R.id.appointment_status).performClick()
        confirmDialog()
        waitFor(what = { "${ShadowToast.getTextOfLatestToast()} ${booking.bookings[1].cancelled}" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.APPOINTMENT_WAS_DECLINED) }
        assertTrue(booking.bookings[1].cancelled)
        // Waits until the row is rebound with the canceled status.
        waitFor { row(list(), "1002").findViewById<TextView>(R.id.appointment_status).text == "Canceled" }
        // A row opens the appointment's details.
        row(list(), "1001").performClick()
        waitFor { menu.screen() is BaseMyAppointmentInfoFragment && texts(menu.screen()!!.requireView()).contains("Haircut, 60min") }
    }

    @Test
    fun cancelAnAppointmentFromItsDetailsReachedByAPush() {
        state.serveAs(SUBSTANCE)
        val menu = startApp() as MenuActivity
        signInAnn(menu)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The push's data: type 8, an alert text and the appointment id 2.
        val push = mapOf("type" to "8", "alert" to "Your appointment is in three days", "id" to "2")
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // The message is handled on another thread and joined before the notification is read.
        thread { service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build()) }.join()
        // The notification is looked up by id 8, the push's type, and its content intent is sent
        // as a tap would.
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(8).contentIntent.send()
        // The tap's started activity is launched as a new MenuActivity, which opens on the
        // appointments.
        val opened = launch(shadowOf(app).nextStartedActivity) as MenuActivity
        row(appointments(opened), "1002").performClick()
        waitFor(what = { "${opened.screen()} ${opened.screen()?.view?.let { texts(it) }}" }) { opened.screen() is BaseMyAppointmentInfoFragment && texts(opened.screen()!!.requireView()).contains("Haircut, 60min") }
        opened.screen()!!.requireView().findViewById<View>(R.id.decline_booking_button).performClick()
        confirmDialog()
        waitFor(what = { "${ShadowToast.getTextOfLatestToast()} ${booking.bookings[1].cancelled}" }) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.APPOINTMENT_WAS_DECLINED) }
        assertTrue(booking.bookings[1].cancelled)
        // After the decline the profile is shown again.
        waitFor { opened.screen() is BaseMyProfileFragment }
    }

    /** Signed in as Ann, opens the booking's [category] and taps its [service]. */
    private fun openBooking(appId: Int, category: String, service: String): MenuActivity {
        state.serveAs(appId)
        val menu = startApp() as MenuActivity
        signInAnn(menu)
        // The user lets the app put bookings into the device's calendar.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        openDrawerItem(menu, "Booking")
        waitFor(what = { "booking, showing ${menu.screen()}" }) { menu.screen() is BaseBookingCategoryFragment }
        tap(menu, category)
        waitFor { menu.screen() is BaseBookingServicesFragment }
        tap(menu, service)
        return menu
    }

    /** Taps the positive button of the dialog shown (its buttons are bound once it is shown). */
    private fun confirmDialog() {
        // A short settle so the dialog is shown and its buttons are bound before the tap.
        settle(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Signs Ann in with the settings her profile comes with (notifications on, dollars). */
    private fun signInAnn(menu: MenuActivity) {
        // The first seeded user's settings are set before each sign-in, so every test starts with
        // notifications on, English and currency id 1.
        state.users[0].account.accountSettings = AccountSettings(true, AccountLanguage.ENGLISH, 1)
        signIn(menu)
    }

    /** The list of the profile's appointments tab, once shown. */
    private fun appointments(menu: MenuActivity): RecyclerView {
        // The appointments list is a child fragment of the profile screen; it is waited for until
        // its view exists.
        waitFor(what = { "appointments, showing ${menu.screen()}" }) { menu.screen() is BaseMyProfileFragment && menu.screen()!!.childFragmentManager.fragments.any { it is MyAppointmentListFragment && it.view != null } }
        return menu.screen()!!.childFragmentManager.fragments.filterIsInstance<MyAppointmentListFragment>().single().requireView()
            .findViewById(R.id.recycler)
    }

    /** Taps the row showing the text in the screen's list. */
    private fun tap(menu: MenuActivity, text: String) =
        row(menu.screen()!!.requireView().findViewById(R.id.recycler), text).performClick()

    /** The row showing the text, once shown (rows are looked at one by one: scrolling rebinds the others). */
    private fun row(list: RecyclerView, text: String): View {
        var found = -1
        waitFor(what = { "a row with $text in ${rowTexts(list)}" }) {
            // Scans every position of the adapter; -1 keeps the wait going until a row with the
            // text is bound.
            found = (0 until (list.adapter?.itemCount ?: 0)).firstOrNull { texts(at(list, it)).contains(text) } ?: -1
            found >= 0
        }
        return at(list, found)
    }

    /**
     * The texts of each row, one row at a time, in adapter order.
     */
    private fun rowTexts(list: RecyclerView): List<List<String>> = (0 until list.adapter!!.itemCount).map { texts(at(list, it)) }

    private fun at(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // Scrolls to the position and waits until its row is bound; it fails the test if it never
        // is.
        waitFor(what = { "row $position of ${list.adapter?.itemCount}, ${list.width}x${list.height}" }) { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Blueberry's grid: the cell in the date's column and the time's row. */
    private fun pickCell(menu: MenuActivity, date: LocalDate, time: String) {
        val screen = menu.screen()!!.requireView()
        val dates = screen.findViewById<RecyclerView>(R.id.recycler_date)
        val times = screen.findViewById<RecyclerView>(R.id.recycler_time)
        waitFor { (dates.adapter?.itemCount ?: 0) > 0 && (times.adapter?.itemCount ?: 0) > 0 }
        // The grid holds one block of all times for each date, so a cell's index is column times
        // the number of times plus the time's row: column 2, 10 times, row 3 gives cell 23.
        val column = (dates.adapter as BaseBookingDateAdapter).getItemPositionByValue(date.toLocalDateTime(LocalTime.MIDNIGHT))
        val rowOfTime = rowTexts(times).indexOfFirst { it.contains(time) }
        at(screen.findViewById(R.id.recycler_calendar), column * times.adapter!!.itemCount + rowOfTime).performClick()
    }

    /** Substance's and Violet's lists: the date's day, then the time's row. */
    private fun pickDayAndTime(menu: MenuActivity, date: LocalDate, time: String) {
        val screen = menu.screen()!!.requireView()
        val dates = screen.findViewById<RecyclerView>(R.id.recycler_date)
        waitFor { (dates.adapter?.itemCount ?: 0) > 0 }
        // Taps the date's day first, which fills the list of times for that day.
        at(dates, (dates.adapter as BaseBookingDateAdapter).getItemPositionByValue(date.toLocalDateTime(LocalTime.MIDNIGHT))).performClick()
        row(screen.findViewById(R.id.recycler_time), time).performClick()
    }

    /** The page's address it redirects to, if any, and its text. */
    private fun get(url: String): Pair<String?, String> = (URL(url).openConnection() as HttpURLConnection).run {
        instanceFollowRedirects = false
        getHeaderField("Location") to inputStream.bufferedReader().readText()
    }

    private fun next(menu: MenuActivity) {
        menu.screen()!!.requireView().findViewById<View>(R.id.next_button).performClick()
        // Waits until the confirm screen replaces the calendar.
        waitFor { menu.screen() is BaseBookingConfirmFragment }
    }

    /** Taps the menu button of the screen's toolbar, as a user opens the drawer, then the drawer's item. */
    private fun openDrawerItem(menu: MenuActivity, name: String) {
        val toolbar = views(menu.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>().first { it.isShown }
        views(toolbar).first { it is android.widget.ImageButton }.performClick()
        // An always-true check, used as a pause between the tap and the drawer's opening.
        waitFor { true }
        // A DrawerLayout moves only as frames are drawn, which Robolectric doesn't do: its moves end at once.
        val drawer = views(menu.window.decorView).filterIsInstance<DrawerLayout>().firstOrNull()
        drawer?.openDrawer(GravityCompat.START, false)
        val items = menu.findViewById<RecyclerView>(R.id.navigation_recycler)
        // The first item whose row holds a TextView with exactly that name; first fails the test
        // if none does.
        val position = (0 until items.adapter!!.itemCount).first { views(at(items, it)).any { v -> v is TextView && v.text.toString() == name } }
        at(items, position).performClick()
        drawer?.closeDrawer(GravityCompat.START, false)
    }

    /**
     * Depth-first list of the view and all its descendants, parents before children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    companion object {
        const val BLUEBERRY = 13478
        const val SUBSTANCE = 13479
        // Template ids passed to state.serveAs.
        const val VIOLET = 13480
    }
}
