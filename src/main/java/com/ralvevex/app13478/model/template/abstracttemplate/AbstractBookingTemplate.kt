/*
 * Declares what each style's booking implementation must supply: a category layout resource, three
 * view-holder builders for booking lists, and factories for the four fragments of the booking
 * flow. The factory parameters show the data passed along: a category id and name lead to
 * services, then a service id, optional description and additional service ids lead to the
 * calendar, then a CalendarItem with a staff id leads to confirmation. Instances come from
 * TemplateFactory.createBookingTemplate.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.view.ViewGroup

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13478.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13478.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {
    abstract fun getBookingCategoryLayoutRes(): Int
    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder
    abstract fun createCategoryFragment(): BaseBookingCategoryFragment
    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment
    /**
     * description is nullable, so implementations must handle its absence.
     */
    abstract fun createCalendarFragment(serviceId: Int,
                                               categoryName: String,
                                               description: String?,
                                               additionalServiceIds: List<Int>): BaseBookingCalendarFragment
    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment
}
