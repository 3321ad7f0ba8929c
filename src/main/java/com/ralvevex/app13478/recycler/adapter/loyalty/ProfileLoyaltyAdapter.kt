/*
 * Shows a list of loyalty entries in a RecyclerView. Each row inflates item_my_loyalty and is
 * filled by ProfileLoyaltyViewHolder, which also receives the menu controller. Data enters only
 * through setLoyalties, and rows read the adapter's own list by position.
 */
package com.ralvevex.app13478.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.MyLoyaltyModel
import com.ralvevex.app13478.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

internal class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {
    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount() = loyalties.size

    /**
     * Replaces the whole list with a copy of the given entries and redraws every row; an empty
     * list leaves the view blank.
     */
    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }
}
