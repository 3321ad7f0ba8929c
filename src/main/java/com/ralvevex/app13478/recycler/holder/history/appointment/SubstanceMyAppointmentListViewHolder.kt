/*
 * Binds the same row as the base, showing the booking date through getDotDate in the single date
 * view. It sets up the status view through AppointmentDeclineHelper.initDeclineButtonSubstance,
 * with this holder as the listener argument.
 */
package com.ralvevex.app13478.recycler.holder.history.appointment

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.recycler.util.AppointmentDeclineHelper
import com.ralvevex.app13478.util.getDotDate

class SubstanceMyAppointmentListViewHolder(root: View, menuController: MenuController) :
	BaseMyAppointmentListViewHolder(root, menuController) {

	override fun initContent(model: AppointmentModel, position: Int) {
		super.initContent(model, position)
		dateTv.text = getDotDate(model.bookingDate)
		AppointmentDeclineHelper.initDeclineButtonSubstance(appointmentBtn, model, this)
	}

}
