/*
 * Shows a date separator row in the chat list: the TextView is looked up once, and bind formats
 * the DateItem's date into it.
 */
package com.ralvevex.app13478.recycler.holder.chat.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.chat.DateItem
import com.ralvevex.app13478.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate: TextView = itemView.findViewById(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // The date becomes a zone-less local date-time before formatting.
        val time = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = getDefaultDateWithDefaultLocale(time)
    }
}
