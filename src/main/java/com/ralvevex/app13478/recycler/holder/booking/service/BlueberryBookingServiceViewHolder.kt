/*
 * Expandable booking service card: on top of the base card it shows duration and price, a
 * horizontal list of additional services and a next button in the brand color. bind must run in
 * this order: super.bind stores the service that the price helpers read, initRecyclerView creates
 * the adapter that fillData fills, and the container animation follows isSelected. Item toggles
 * and next-button clicks are reported through the two constructor callbacks.
 */
package com.ralvevex.app13478.recycler.holder.booking.service

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.recycler.adapter.booking.service.additionalservice.AdditionalServiceAdapter
import com.ralvevex.app13478.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.extension.android.visibleIf

class BlueberryBookingServiceViewHolder(root: View,
                                        menuController: MenuController,
                                        private val onAdditionalServiceItemClickListener: (position: Int, isChecked: Boolean) -> Unit,
                                        private val onBookingServiceNextButtonClickListener: (bookingService: BookingService) -> Unit) : BaseBookingServiceViewHolder(root, menuController) {

    companion object {
        /**
         * Target scaleY values for collapsing and expanding the additional services container.
         */
        private const val HIDE_SCALE_VALUE = 0f
        private const val SHOW_SCALE_VALUE = 1f
    }

    private val timePriceView = root.findViewById<TextView>(R.id.booking_service_time_price)
    private val additionalServicesContainer = root.findViewById<LinearLayout>(R.id.container_additional_services)
    private val recyclerAdditionalServices = root.findViewById<RecyclerView>(R.id.recycler_additional_services)
    private val nextBtn = root.findViewById<Button>(R.id.next_button)

    private lateinit var recyclerAdapter: AdditionalServiceAdapter

    override fun bind(bookingService: BookingService, isSelected: Boolean) {
        super.bind(bookingService, isSelected)

        initRecyclerView(bookingService)
        initAdditionalServiceContainer(isSelected)
        fillData(bookingService)

        colorizeButtons(menuController.brandColor, nextBtn)

        // The listener is replaced on each bind, so a click always reports the service bound last,
        // not one from an earlier recycle.
        nextBtn.setOnClickListener {
            onBookingServiceNextButtonClickListener.invoke(bookingService)
        }
    }

    private fun getPriceDurationString(): String = getFormattedDuration() + "/" + getFormattedPrice()

    private fun fillData(bookingService: BookingService) {
        // An empty formatted price leaves only the duration; otherwise the text is the duration, a
        // slash, then the price, so D and P give "D/P".
        timePriceView.text = if (getFormattedPrice().isNotEmpty()) {
            getPriceDurationString()
        } else {
            getFormattedDuration()
        }

        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initRecyclerView(bookingService: BookingService) {
        recyclerAdditionalServices.setHasFixedSize(true)
        val context = recyclerAdditionalServices.context
        recyclerAdditionalServices.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // A fresh adapter is made on every bind and receives the list here and again in fillData;
        // item clicks pass position and checked state to the listener.
        recyclerAdapter = AdditionalServiceAdapter(menuController, onAdditionalServiceItemClickListener)
        // The holder is rebound many times; add the spacing only once
        if (recyclerAdditionalServices.itemDecorationCount == 0) {
            recyclerAdditionalServices.addItemDecoration(HorizontalSpaceItemDecoration(context))
        }
        recyclerAdditionalServices.adapter = recyclerAdapter
        recyclerAdapter.setAdditionalServices(bookingService.additionalServices)
    }

    private fun initAdditionalServiceContainer(isSelected: Boolean) {
        // Animates to full height when selected and to zero height otherwise; the visibility
        // change runs when the animation starts, not when it ends.
        additionalServicesContainer.animate()
            .scaleY(if (isSelected) SHOW_SCALE_VALUE else HIDE_SCALE_VALUE)
            .withStartAction {
                additionalServicesContainer.visibleIf(isSelected)
            }
            .start()
    }
}
