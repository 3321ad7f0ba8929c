/*
 * Shows recommended dates in a RecyclerView, one blueberry-styled row per date, with at most one
 * row highlighted as selected. A click does not change the highlight. It only reports the date and
 * its position to the listener, and the highlight moves when the caller then calls selectItem.
 * setRecommendedDates replaces the whole list.
 */
package com.ralvevex.app13478.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.RecommendedDate
import com.ralvevex.app13478.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

class BlueberryRecommendedDateAdapter constructor(
        private val menuController: MenuController,
        private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener
) : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val recommendedDates = ArrayList<RecommendedDate>()
    /**
     * Stays -1 until selectItem is first called, so no row is highlighted. It is kept as an index,
     * so after setRecommendedDates the same index remains highlighted.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        // The false argument leaves the view unattached, because RecyclerView attaches rows
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_recommended_date_blueberry,
                parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        holder.bind(recommendedDates[position], lastSelectedPosition == position)
        // The click lambda captures the position passed to this bind and looks the date up again
        // at click time.
        holder.itemView.setOnClickListener {
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDates[position], position)
        }
    }

    override fun getItemCount() = recommendedDates.size

    fun setRecommendedDates(recommendedDates: List<RecommendedDate>) {
        this.recommendedDates.clear()
        this.recommendedDates.addAll(recommendedDates)
        notifyDataSetChanged()
    }

    /**
     * Both the new row and the old row are redrawn, so the old highlight clears. The rebinds run
     * on a later layout pass, after the field is updated. For example, moving from row 1 to row 3
     * rebinds both rows, and only row 3 sees itself as selected.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
