package com.ralvevex.app13478.model.history.appointment

/**
 * A staff member of a booked appointment, with the client's comment for them.
 */
data class AppointmentStaff(val name: String?,
                            val imageName: String?,
                            val comment: String?)
