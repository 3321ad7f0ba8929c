/*
 * Supplies the Blueberry-styled screens and list rows for the booking flow by implementing
 * AbstractBookingTemplate. Each fragment factory passes its arguments unchanged to the matching
 * Blueberry fragment's newInstance, and the ids and names it takes come from choices made on
 * earlier screens. The view-holder factories inflate a Blueberry layout into the given parent and
 * hand the new view, together with the shared MenuController, to the holder's constructor.
 */
package com.ralvevex.app13478.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13478.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13478.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13478.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

/**
 * The return types are narrowed to Blueberry classes, so code that holds this type directly gets
 * the concrete fragments and holders without casting.
 */
class BlueberryBookingTemplate : AbstractBookingTemplate() {
    override fun createCategoryFragment(): BlueberryBookingCategoryFragment = BlueberryBookingCategoryFragment.newInstance()

    /**
     * The category is identified by its id; categoryName travels with it and is passed on again to
     * the calendar factory.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment = BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * The description may be null, and additionalServiceIds may be empty when no extra services
     * were picked; both reach the calendar fragment as given.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String,
        description: String?, additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment = BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    /**
     * The confirmation step needs the chosen calendar slot together with the id of the selected
     * staff member.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment = BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * The layout is returned as a resource id rather than inflated here, so whoever builds the
     * category rows does the inflating.
     */
    override fun getBookingCategoryLayoutRes(): Int = R.layout.item_booking_category_blueberry

    /**
     * A new view is inflated on every call, so this fits a RecyclerView adapter's create step and
     * not its bind step.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController):
        BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController):
        BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }

    /**
     * Payment-type rows follow the same pattern as the other holders: a Blueberry layout plus the
     * MenuController.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }
}
