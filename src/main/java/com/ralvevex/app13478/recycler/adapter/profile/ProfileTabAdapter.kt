/*
 * Shows a row of profile category tabs, each with a counter, and tracks which tab is chosen.
 * addCategory appends a tab for a category number and fills its counter from AppProfile.
 * decreaseCounter lowers one tab's counter in place. A click on a tab other than the chosen one
 * moves the choice, rebinds the old and new tabs, and passes the new position to
 * onCategoryChangedListener.
 */
package com.ralvevex.app13478.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.account.AppProfile
import com.ralvevex.app13478.model.account.CategoryInformationModel
import com.ralvevex.app13478.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13478.util.extension.android.inflate

class ProfileTabAdapter(
    private val menuController: MenuController,
    private val appProfile: AppProfile,
    private val onCategoryChangedListener: (chosenTabCategory: Int) -> Unit
) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    private val modelList: MutableList<CategoryInformationModel> = ArrayList()

    /**
     * Adapter position, not category number, of the highlighted tab; it starts at the first row
     * and is read when each row is bound.
     */
    var lastChosenPosition: Int = 0
        set(value) {
            // -1 means "no position" and keeps the previous choice
            if (value != -1) {
                field = value
            }
        }

    //region Overridden methods

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder {
        val mainTemplate = menuController.mainTemplate
        val viewHolderView = parent.inflate(mainTemplate.getTabLayoutId())
        return ProfileTabViewHolder(viewHolderView, menuController)
    }

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(
            item = modelList[position],
            isNewCategoryChosen = lastChosenPosition == position,
            listener = onCategoryClickRegister(position)
        )
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    //endregion

    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))
        val foundCategoryModelContent =
            modelList.first { categoryInformationModel -> categoryInformationModel.categoryType == tabCategory }
        // Maps category numbers 0 to 3 onto the profile's feed, purchase, booking and wish counts;
        // any other number throws IllegalArgumentException.
        val amountOfWishes = when (tabCategory) {
            0 -> appProfile.amountOfFeeds
            1 -> appProfile.amountOfPurchases
            2 -> appProfile.amountOfBookings
            3 -> appProfile.amountOfWishes
            else -> throw IllegalArgumentException("$tabCategory is not supported")
        }
        foundCategoryModelContent.counter = amountOfWishes
        notifyDataSetChanged()
    }

    fun decreaseCounter(categoryType: Int) {
        // A category that was never added yields -1, and the call does nothing.
        val categoryPosition = modelList.indexOfFirst { it.categoryType == categoryType }
        if (categoryPosition != -1) {
            val categoryModelContent = modelList[categoryPosition]
            categoryModelContent.counter -= 1
            notifyItemChanged(categoryPosition)
        }
    }

    /**
     * Each bind gets a fresh lambda capturing its position; a click on the already chosen tab is
     * ignored, and the listener receives the adapter position.
     */
    private fun onCategoryClickRegister(position: Int) = {
        if (lastChosenPosition != position) {
            updateLastChosenPosition(position)
            onCategoryChangedListener.invoke(position)
        }
    }

    private fun updateLastChosenPosition(position: Int) {
        notifyItemChanged(position)
        // Both rows are notified before the field changes, so the old position is still known. For
        // example, with 0 chosen, a click on 2 notifies 2 and 0, then stores 2, and the rebinds
        // highlight only 2.
        notifyItemChanged(lastChosenPosition)

        lastChosenPosition = position
    }

    companion object {
        private const val NO_PICKED = 0
    }
}
