/*
 * Shows AppointmentStaff items in a RecyclerView, one row per item. Rows are inflated from the
 * staff item layout id of the MenuController's main template, and each view holder also receives
 * the MenuController. setModelList replaces the whole list and redraws all rows.
 */
package com.ralvevex.app13478.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.AppointmentStaff
import com.ralvevex.app13478.recycler.holder.profile.MyBookingStaffViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class MyBookingStaffAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingStaffViewHolder>() {

    private val modelList: MutableList<AppointmentStaff> = ArrayList()

    //region Overridden methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingStaffViewHolder {
        val mainTemplate = menuController.mainTemplate
        return MyBookingStaffViewHolder(parent.inflate(mainTemplate.getMyAppointmentInfoStaffItemLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: MyBookingStaffViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    //endregion

    fun setModelList(modelList: List<AppointmentStaff>) {
        // Clearing before adding makes the call a full replacement rather than an append; an empty
        // list leaves the view with no rows.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
