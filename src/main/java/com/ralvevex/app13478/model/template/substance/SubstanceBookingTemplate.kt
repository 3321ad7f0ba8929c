/*
 * Supplies the booking feature's screens and list rows in the Substance style. Each create method
 * builds a fragment through its newInstance, passing its arguments on unchanged. Each view-holder
 * method inflates a Substance row layout into a holder that also receives the menu controller. The
 * class keeps no state, so every call returns a new instance and calls may come in any order.
 */
package com.ralvevex.app13478.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13478.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13478.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13478.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    /**
     * Returns a layout resource id rather than a view, unlike the view-holder methods below, which
     * inflate their own rows.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_substance
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * description may be null and is forwarded as is, and additionalServiceIds may be empty; the
     * list is handed over without being copied here.
     */
    override fun createCalendarFragment(serviceId: Int, 
                                        categoryName: String, 
                                        description: String?, 
                                        additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    /**
     * selectedStaffId is passed alongside the chosen calendar item, and nothing here checks that
     * the two belong together.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * parent serves only to inflate the row through the inflate extension; the holder gets that
     * view and the full menu controller.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }


}
