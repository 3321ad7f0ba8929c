/*
 * Binds one option button in the options list. The constructor tints the button's state drawables
 * once per holder. bind then shows the option's state and points clicks at the current option. The
 * button must implement Checkable, and its background must be a StateListDrawable whose first
 * three children are GradientDrawables.
 */
package com.ralvevex.app13478.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.OptionsTable
import com.ralvevex.app13478.model.shop.productdetails.option.Option

open class ItemViewHolder(root: View, backgroundColorStateList: ColorStateList,
                          private val onClick: (Option) -> Unit) : RecyclerView.ViewHolder(root) {

    private val button: View = root.findViewById<View>(R.id.button)
    private val checkable = button as Checkable

    init {
        applyBackgroundColorToButton(backgroundColorStateList)
    }

    // Colors the fill of the first state drawable and the strokes of the other two.
    private fun applyBackgroundColorToButton(backgroundColorStateList: ColorStateList) {
        val rootDrawable = button.background as StateListDrawable
        (rootDrawable.constantState as DrawableContainer.DrawableContainerState).children.let {
            val colorDrawable = it[0] as GradientDrawable
            val selectedStateStrokeDrawable = it[2] as GradientDrawable
            val unselectedStateStrokeDrawable = it[1] as GradientDrawable
            colorDrawable.setColor(backgroundColorStateList)
            // setStroke takes the width in pixels, so the border is 2 px whatever the screen
            // density.
            selectedStateStrokeDrawable.setStroke(2, backgroundColorStateList)
            unselectedStateStrokeDrawable.setStroke(2, backgroundColorStateList)
        }
    }

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        // Only SELECTED checks the button; every other state clears it, so a reused holder keeps
        // no stale check.
        checkable.isChecked = optionState == OptionsTable.OptionState.SELECTED
        // Only DISABLED disables the button, so a selected option stays clickable.
        button.isEnabled = optionState != OptionsTable.OptionState.DISABLED
        // The listener is replaced on every bind so that a recycled holder reports the option now
        // shown, not an earlier one.
        button.setOnClickListener { onClick(optionModel) }
    }
}
