/*
 * Fills a RecyclerView with app data entries whose row layout comes from the menu controller's
 * main template. The owner swaps the whole list through addAll, and every holder gets the same
 * section-click callback.
 */
package com.ralvevex.app13478.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.about.appdata.AppDataModel
import com.ralvevex.app13478.model.about.appdata.SectionType
import com.ralvevex.app13478.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: (SectionType) -> Unit)
    : RecyclerView.Adapter<AboutDataViewHolder>() {

    private val appDataModels = mutableListOf<AppDataModel>()

    /**
     * Replaces rather than appends. Because the list is cleared first, a second call leaves only
     * the new entries, and an empty list empties the view.
     */
    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = appDataModels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        // The layout id is read from the template each time a holder is created, not once at
        // construction.
        return AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()),
                onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        holder.bind(appDataModels[position])
    }
}
