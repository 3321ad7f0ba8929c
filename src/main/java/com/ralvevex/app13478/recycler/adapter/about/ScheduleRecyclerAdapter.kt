/*
 * Lists daily schedules in a RecyclerView, inflating rows from the main template's schedule
 * layout. addAll replaces the backing list, and each bind passes the row a time formatter taken
 * from app config storage.
 */
package com.ralvevex.app13478.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class ScheduleRecyclerAdapter(private val menuController: MenuController)
    : RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailyScheduleList = mutableListOf<DailySchedule>()

    fun addAll(dailyScheduleList: List<DailySchedule>) {
        this.dailyScheduleList.clear()
        this.dailyScheduleList.addAll(dailyScheduleList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemScheduleRowViewHolder {
        return ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))
    }

    /**
     * The formatter is fetched on every bind rather than stored. If the configured time format
     * changes, rows bound afterwards use the new one without the adapter being rebuilt.
     */
    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) {
        val menuTimeFormatter = menuController.appConfigStorage.timeFormat.formatter
        holder.bind(dailyScheduleList[position], menuTimeFormatter)
    }

    override fun getItemCount(): Int = dailyScheduleList.size
}
