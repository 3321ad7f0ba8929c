/*
 * Holds one appointment row: bind stores the model and position, subclasses extend initContent to
 * fill the date and status views, a tap on the row opens the appointment's info screen, and
 * onClick posts a DeclineAppointmentEvent on the default EventBus. bind must run before any tap,
 * because both handlers read the lateinit appointment.
 */
package com.ralvevex.app13478.recycler.holder.history.appointment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.booking.DeclineAppointmentEvent
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel

import org.greenrobot.eventbus.EventBus

abstract class BaseMyAppointmentListViewHolder(root: View, private val menuController: MenuController) :
	RecyclerView.ViewHolder(root), View.OnClickListener {

	private lateinit var appointment: AppointmentModel
	/**
	 * Kept beside the model so that the posted event carries the adapter position given at bind
	 * time.
	 */
	private var appointmentPosition = 0

	protected val dateTv: TextView = root.findViewById<TextView>(R.id.booking_date_tv)!!

	protected val appointmentBtn: TextView = root.findViewById<TextView>(R.id.appointment_status)!!

	private val bookingIdTv = root.findViewById<TextView>(R.id.booking_id_tv)

	init {
		root.setOnClickListener {
			menuController.navigationController.goAppointmentInfo(appointment.bookingInfoId)
		}
	}

	fun bind(model: AppointmentModel, position: Int) {
		initContent(model, position)
	}

	protected open fun initContent(model: AppointmentModel, position: Int) {
		appointment = model
		appointmentPosition = position
		bookingIdTv.text = model.bookingId.toString()
	}

	override fun onClick(v: View) {
		val eventBus = EventBus.getDefault()
		eventBus.post(DeclineAppointmentEvent(appointment, appointmentPosition))
	}

}
