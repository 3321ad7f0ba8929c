/*
 * Supplies a purple-themed booking calendar screen on top of
 * BaseTimeSelectableBookingCalendarFragment. It names the layout, tints the arrows, backgrounds
 * and next button with the menu controller's brand color, and gives the base class themed adapters
 * for staff, dates and times. After super.onViewCreated, the toolbar and status bar are set up,
 * then initViews runs. Callers build it through newInstance, which packs the service id, category
 * name, optional description and extra service ids into the arguments bundle.
 */
package com.ralvevex.app13478.fragment.booking.calendar.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.recycler.adapter.booking.date.VioletBookingDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.staff.VioletBookingStaffAdapter
import com.ralvevex.app13478.recycler.adapter.booking.time.VioletBookingTimeAdapter
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13478.util.stylefactory.violetDreamsButton

class VioletBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    /**
     * These are resolved through the view delegate, so they are read only after the layout exists,
     * as initViews does.
     */
    private val statusBar by view<View>(R.id.status_bar)
    private val backgroundView by view<View>(R.id.background_view)
    private val emptyLabel by view<TextView>(R.id.empty_label)

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs first so that the inherited views and menuController used below are ready.
        super.onViewCreated(view, savedInstanceState)
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
        initViews()
    }

    fun initViews() {
        // The arrows are forced to white so they show against the brand-colored backgrounds set
        // below.
        arrowLeft.drawable.colorizeDrawable(Color.WHITE)
        arrowRight.drawable.colorizeDrawable(Color.WHITE)
        val brandColor = menuController.brandColor
        backgroundView.setBackgroundColor(brandColor)
        datesRv.setBackgroundColor(brandColor)
        emptyLabel.setBackgroundColor(brandColor)
        // This uses the same brand color as the backgrounds, so the button matches them.
        nextBtn.background = resources.violetDreamsButton(menuController.brandColor)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun getStaffAdapter(): VioletBookingStaffAdapter {
        return VioletBookingStaffAdapter(menuController, onBookingStaffItemClick)
    }

    override fun getDatesAdapter(): VioletBookingDateAdapter {
        return VioletBookingDateAdapter(onBookingDateClick)
    }


    override fun initTimesRecycler() {
        timesRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is kept in the inherited bookingTimesAdapter field as well as being set on
        // timesRv.
        bookingTimesAdapter = VioletBookingTimeAdapter(menuController, onBookingTimeClick)
        timesRv.adapter = bookingTimesAdapter
    }

    companion object {

        val TAG: String = VioletBookingCalendarFragment::class.java.simpleName

        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            // The description may be null, in which case putString stores null under its key.
            args.putString("EXTRA_DESCRIPTION", description)
            // The list is copied because putIntegerArrayList accepts only an ArrayList. An empty
            // list is stored as an empty ArrayList.
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            val fragment = VioletBookingCalendarFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
