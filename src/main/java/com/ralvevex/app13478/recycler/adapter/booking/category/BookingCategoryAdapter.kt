/*
 * Shows booking categories in a list whose row layout comes from the menu controller's booking
 * template. Tapping a row asks the controller's navigation controller to open booking services for
 * that category's id and title. setBookingCategories replaces the whole list and redraws every
 * row.
 */
package com.ralvevex.app13478.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.booking.BookingCategory
import com.ralvevex.app13478.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories = ArrayList<BookingCategory>()

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The listener is set again on every bind and replaces the previous one, so a recycled row
        // always navigates with the position it was last bound to.
        holder.itemView.setOnClickListener {
            menuController.navigationController.goBookingServices(
                    bookingCategories[position].id,
                    bookingCategories[position].title
            )
        }
    }

    override fun getItemCount(): Int {
        return bookingCategories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        // The layout resource is picked at runtime by the booking template, so this one adapter
        // can show different row layouts.
        val view = LayoutInflater.from(parent.context)
                                .inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until this is called again.
     */
    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
