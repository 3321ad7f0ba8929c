/*
 * Holds the appointments shown in a RecyclerView, replacing or extending them as pages arrive and
 * marking single rows as cancelled in place. View holders come from the menu controller's main
 * template, which also receives the controller. Each bind hands the holder its model and its
 * adapter position. Data enters through updateAppointments, and declineAppointment takes a
 * position in that same list.
 */
package com.ralvevex.app13478.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13478.model.history.appointment.appointmentmodel.setStatusCancelled
import com.ralvevex.app13478.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder

class MyAppointmentListAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<BaseMyAppointmentListViewHolder>() {

    /**
     * Backing list owned by the adapter; each change to it is followed by the matching notify call
     * so RecyclerView's positions stay in step.
     */
    private val appointments = mutableListOf<AppointmentModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyAppointmentListViewHolder {
        return menuController.mainTemplate.createMyAppointmentListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyAppointmentListViewHolder, position: Int) {
        // The position passed here indexes the same list that declineAppointment takes positions
        // for.
        holder.bind(appointments[position], position)
    }

    override fun getItemCount(): Int = appointments.size

    fun declineAppointment(appointmentPosition: Int) {
        val visiblePositionCount = appointments.size
        // Negative positions, positions at or past the size, and any position on an empty list are
        // ignored instead of throwing.
        if (appointmentPosition in 0 until visiblePositionCount) {
            appointments[appointmentPosition].setStatusCancelled()
            // The model is changed in place, so only this one row is rebound.
            notifyItemChanged(appointmentPosition)
        }
    }

    fun updateAppointments(modelList: List<AppointmentModel>, isPagination: Boolean) {
        with(appointments) {
            if (!isPagination) {
                clear()
                addAll(modelList)
                // A full replacement cannot be matched row by row, so every row is redrawn.
                notifyDataSetChanged()
            } else {
                addAll(modelList)
                // New items sit at the end, so the start is the new size minus the page size: 20
                // rows plus a page of 10 gives size 30 and inserts 10 rows at 20.
                notifyItemRangeInserted(size - modelList.size, modelList.size)
            }
        }
    }
}
