/*
 * Date list variant whose rows use the blueberry layout and get the menu controller through their
 * view holder. It adds no click handling of its own, so in this adapter selection changes only
 * when outside code calls selectItem.
 */
package com.ralvevex.app13478.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13478.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(
        private val menuController: MenuController
) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
