/*
 * Shows an option's name and fills a circle with its colour value, adding a black border of width
 * 1 only for white.
 */
package com.ralvevex.app13478.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.util.parseColor
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Shows one colour option; the option value is read by the app's parseColor, which also takes the
 * short "#abc" form.
 */
class ItemSubstanceColorOptionViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
        private const val BORDER_WIDTH = 1
    }

    fun bind(option: Option) = with(itemView) {
        findViewById<TextView>(R.id.optionNameTv).text = option.name
        // This is an exact string match, so only "#ffffff" gets the border, and "#FFFFFF" or
        // "#fff" are drawn without one.
        if (option.value == WHITE_COLOR) {
            setupColorBorder(BORDER_WIDTH, Color.BLACK, itemView)
        } else {
            // The border is reset to width 0 because a recycled view may still carry the border
            // from a white option.
            setupColorBorder(0, Color.WHITE, itemView)
        }
        findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(parseColor(option.value))
    }

    /**
     * Looks up the circle view again on each call instead of caching it.
     */
    private fun setupColorBorder(borderWidth: Int, borderColor: Int, itemView: View) {
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).apply {
            this.borderWidth = borderWidth
            setBorderColor(borderColor)
        }
    }
}
