/*
 * Binds one loyalty discount to a list row: the description and value text views are found once
 * when the holder is created, and each bind copies the model's two strings into them.
 */
package com.ralvevex.app13478.recycler.holder.loyalty

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val loyaltyDescriptionView = root.findViewById<TextView>(R.id.loyalty_description)
    private val loyaltyValueView = root.findViewById<TextView>(R.id.loyalty_value)

    fun bind(model: MyLoyaltyModel) {

        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
