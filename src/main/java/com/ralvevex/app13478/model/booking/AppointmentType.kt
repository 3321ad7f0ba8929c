/*
 * Whether a booking is made for a group or for one person.
 */
package com.ralvevex.app13478.model.booking

enum class AppointmentType {
    Group,
    Individual
}
