/*
 * Binds one about-section entry: a logo, a title, the entry's data lines stacked one per line, and
 * a click on the whole row that reports the entry's section type to the listener given at
 * construction.
 */
package com.ralvevex.app13478.recycler.holder.about

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.appdata.AppDataModel
import com.ralvevex.app13478.model.about.appdata.SectionType

class AboutDataViewHolder(
    private val root: View,
    private val listener: (SectionType) -> Unit
) : RecyclerView.ViewHolder(root) {

    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)

    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)

    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        // The safe call skips the logo when the layout has no section_logo_iv view.
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        dataListTv.setText(TextUtils.join("\n", appDataModel.dataList))
        root.setOnClickListener {
            listener.invoke(appDataModel.sectionType)
        }
    }
}
