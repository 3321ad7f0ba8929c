/*
 * Fills the row from the model. The base sets the booking id, then this holder writes the booking
 * date twice, through getSpaceDayMonth and getTimeWeek. Last, it hands the status view, the model
 * and itself to AppointmentDeclineHelper.initDeclineButtonBlueberry.
 */
package com.ralvevex.app13478.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13478.util.getSpaceDayMonth
import com.ralvevex.app13478.util.getTimeWeek

class BlueberryMyAppointmentListViewHolder(root: View, menuController: MenuController) :
	BaseMyAppointmentListViewHolder(root, menuController) {

	private var appointmentTime = root.findViewById<TextView>(R.id.booking_time_tv)

	override fun initContent(model: AppointmentModel, position: Int) {
		super.initContent(model, position)
		dateTv.text = getSpaceDayMonth(model.bookingDate)
		appointmentTime.text = getTimeWeek(model.bookingDate)
		// Passing this holder gives the helper access to its onClick, which posts the decline
		// event.
		AppointmentDeclineHelper.initDeclineButtonBlueberry(appointmentBtn, model, this)
	}

}
