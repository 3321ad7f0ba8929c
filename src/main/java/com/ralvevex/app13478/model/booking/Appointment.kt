package com.ralvevex.app13478.model.booking

/**
 * The bookable side of a service: its length in minutes, whether it is held for a group, and the
 * staff who perform it.
 */
data class Appointment(
        val serviceDuration: Int = 0,
        val isGroupAppointment: Boolean = false,
        val staffs: List<Staff> = emptyList()
)
