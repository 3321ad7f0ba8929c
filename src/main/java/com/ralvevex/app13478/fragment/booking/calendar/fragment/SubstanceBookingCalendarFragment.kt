/*
 * Themed variant of the time-selectable booking calendar: it supplies the layout, staff, date and
 * time adapters and a horizontal time list, all built from menuController. The staff and date
 * adapters receive the click lambdas inherited from the base class, so taps flow back into its
 * selection logic. After the base view setup, onViewCreated styles the toolbar and the next
 * button. newInstance packs the service id, category name, optional description and extra service
 * ids into the arguments bundle under string keys.
 */
package com.ralvevex.app13478.fragment.booking.calendar.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.booking.calendar.BookingCalendarContract
import com.ralvevex.app13478.recycler.adapter.booking.date.SubstanceBookingDateAdapter
import com.ralvevex.app13478.recycler.adapter.booking.staff.SubstanceBookingStaffAdapter
import com.ralvevex.app13478.recycler.adapter.booking.time.SubstanceBookingTimeAdapter
import com.ralvevex.app13478.recycler.decoration.BookingSubstanceSpaceItemDecoration
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceBookingCalendarFragment : BaseTimeSelectableBookingCalendarFragment(), BookingCalendarContract.SubstanceView {

    companion object {
        val TAG: String = SubstanceBookingCalendarFragment::class.java.simpleName

        /**
         * The additional ids are copied into an ArrayList because putIntegerArrayList accepts only
         * that type. The description may be null.
         */
        fun newInstance(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
            val fragment = SubstanceBookingCalendarFragment()
            val args = Bundle()
            args.putInt("EXTRA_SERVICE_ID", serviceId)
            args.putString("EXTRA_SERVICE_CATEGORY_NAME", categoryName)
            args.putString("EXTRA_DESCRIPTION", description)
            args.putIntegerArrayList("EXTRA_ADDITIONAL_SERVICE_IDS", ArrayList(additionalServiceIds))
            fragment.arguments = args
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    private val labelStaff: TextView by view(R.id.label_staff)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // This runs after the base setup, so the toolbar and nextBtn already exist. The button
        // background comes from the menu's brand gradient.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        nextBtn.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_calendar_substance

    override fun getStaffAdapter() = SubstanceBookingStaffAdapter(menuController, onBookingStaffItemClick)

    override fun getDatesAdapter() = SubstanceBookingDateAdapter(onBookingDateClick)

    override fun initViewsByAdditionalServiceIds(serviceId: Int, additionalServiceIds: List<Int>) {
        super.initViewsByAdditionalServiceIds(serviceId, additionalServiceIds)
        // The staff label is shown only when there are no additional services; for example, an
        // empty list shows it and a non-empty list hides it.
        labelStaff.visibleIf(additionalServiceIds.isEmpty())
    }

    override fun initTimesRecycler() {
        timesRv.apply {
            setHasFixedSize(true)
            addItemDecoration(BookingSubstanceSpaceItemDecoration(context))
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // This assigns the lateinit adapter that the base click handlers and setFreeTimes use,
            // so it must happen before any of them run.
            bookingTimesAdapter = SubstanceBookingTimeAdapter(menuController, onBookingTimeClick)
            adapter = bookingTimesAdapter
        }
    }
}
