/*
 * Supplies the violet-styled parts of the booking screens: the layout id for a category item, a
 * factory for each booking fragment (category, services, calendar, confirmation) and factories for
 * the additional-service, confirm-service and payment-type view holders. Each factory hands its
 * arguments straight to the matching violet class and adds nothing of its own, so the template
 * keeps no state.
 */
package com.ralvevex.app13478.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13478.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13478.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13478.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {

    /**
     * Only the layout id is returned here, and no holder is built for it, unlike the three view
     * holder factories below.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_violet

    override fun createCategoryFragment() =
            VioletBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String) =
            VioletBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * description may be null and is forwarded unchanged, as is the additionalServiceIds list, in
     * its given order.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>) =
            VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) =
            VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * Each holder factory inflates its own violet item layout into the given parent and passes the
     * same MenuController through to the holder.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)

    /**
     * The return type is declared as the concrete violet holder, so code typed to this class gets
     * VioletPaymentTypeViewHolder without a cast.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }
}
