/*
 * Shows a dialog listing the strings and passes the tapped item to the listener. A null item
 * becomes an empty string, so the listener never actually receives null.
 */
package com.ralvevex.app13478.util

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (String?) -> Unit) {
    val stringArrayAdapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
            .setAdapter(stringArrayAdapter) { _, id ->
                val item = stringArrayAdapter.getItem(id)
                listener.invoke(item ?: "")
            }.show()
}
