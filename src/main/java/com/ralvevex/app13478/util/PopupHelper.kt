/*
 * Shows small menus anchored to a view: a PopupMenu built from a menu resource, or a PopupWindow
 * around a custom layout. Both take a list of Triples keyed by id with a visibility flag, so the
 * caller decides item by item what shows. Ids that aren't found in the menu or layout are skipped.
 */
package com.ralvevex.app13478.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import androidx.annotation.MenuRes

/**
 * Shows the menu at the anchor; each (item id, visible, _) entry shows or hides that item.
 */
fun showPopup(@MenuRes menuRes: Int, anchor: View, listener: PopupMenu.OnMenuItemClickListener,
              itemsVisibility: List<Triple<Int, Boolean, Any?>>) {
    PopupMenu(anchor.context, anchor).apply {
        inflate(menuRes)
        // The third element is ignored here; all item clicks go to the single listener.
        itemsVisibility.forEach { (itemId, isVisible, _) -> menu.findItem(itemId)?.isVisible = isVisible }
        setOnMenuItemClickListener(listener)
        show()
    }
}

/**
 * Shows the layout as a popup under the anchor. Each (view id, visible, action) entry shows or
 * hides that view of the layout; tapping a view closes the popup and runs its action.
 */
fun showPopupWindow(anchor: View, layout: View, items: List<Triple<Int, Boolean, () -> Unit>>) {
    // The last argument makes the window focusable, so it takes key input and the back key closes
    // it.
    val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    // A PopupWindow closes on outside touches only when it has a background, so a transparent one
    // is set.
    popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    popup.isOutsideTouchable = true
    items.forEach { (viewId, isVisible, action) ->
        layout.findViewById<View>(viewId)?.apply {
            // Hidden items stay bound to their actions but can't be tapped while GONE.
            visibility = if (isVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                popup.dismiss()
                action()
            }
        }
    }
    popup.showAsDropDown(anchor)
}
