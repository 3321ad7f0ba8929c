/*
 * Data class pairing an appointment with an Int position; equality, hashCode and copy cover both
 * fields.
 */
package com.ralvevex.app13478.model.eventbus.booking

import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel

data class DeclineAppointmentEvent constructor(val appointment: AppointmentModel,
                                               val position: Int)
