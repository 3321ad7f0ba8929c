/*
 * Shows a list of likes, each row a LikerView built from the parent's context and bound through
 * LikerViewHolder.
 */
package com.ralvevex.app13478.recycler.adapter.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.feed.LikeModel
import com.ralvevex.app13478.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app13478.view.LikerView

class LikerAdapter(private val menuController: MenuController): RecyclerView.Adapter<LikerViewHolder>() {

    private val likes = ArrayList<LikeModel>()

    /**
     * Replaces the whole list and redraws every row; the returned list is the adapter's own
     * backing list, so changing it alters what is shown without notifying.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> {
        this.likes.clear()
        this.likes.addAll(likes)
        notifyDataSetChanged()
        return this.likes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        return LikerViewHolder(LikerView(parent.context), menuController)
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount(): Int {
        return likes.size
    }

}
