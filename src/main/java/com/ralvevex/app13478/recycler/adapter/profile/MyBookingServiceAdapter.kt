/*
 * Shows AppointmentService items in a RecyclerView, one row per item. Each row is inflated from
 * the service item layout id that the MenuController's main template supplies, and is filled by
 * MyBookingServiceViewHolder.bindModel. Callers push a whole list through setModelList, which
 * replaces the content and redraws every row.
 */
package com.ralvevex.app13478.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.history.appointment.AppointmentService
import com.ralvevex.app13478.recycler.holder.profile.MyBookingServiceViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class MyBookingServiceAdapter(
    private val menuController: MenuController
) : RecyclerView.Adapter<MyBookingServiceViewHolder>() {

    /**
     * Adapter-owned list of rows; setModelList copies elements into it, so later adds or removes
     * on the caller's list do not change what is shown.
     */
    private val modelList: MutableList<AppointmentService> = ArrayList()

    //region Overridden methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyBookingServiceViewHolder {
        // The template is read on each holder creation, so the layout follows whichever main
        // template the MenuController holds at that moment.
        val mainTemplate = menuController.mainTemplate
        return MyBookingServiceViewHolder(parent.inflate(mainTemplate.getMyAppointmentInfoServiceItemLayoutId()))
    }

    override fun onBindViewHolder(holder: MyBookingServiceViewHolder, position: Int) {
        holder.bindModel(modelList[position])
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    //endregion

    fun setModelList(modelList: List<AppointmentService>) {
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }
}
