/*
 * Shows a dimension option only as a circular color swatch; unlike the blueberry color row it sets
 * no title and ignores isSelected. The white value gets its own drawable, and every other value
 * tints the circle loaded once when the holder is built.
 */
package com.ralvevex.app13478.recycler.holder.shop.dimensionpicker

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.util.parseColor
import com.ralvevex.app13478.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context,
            R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val value = option.value
        // Case-insensitive, so "#FFFFFF" also counts as white, while any other spelling of white
        // goes through the tint path.
        if (value.equals(WHITE_COLOR, ignoreCase = true)) {
            val dimensionColorIv = itemView.findViewById<CircleImageView>(R.id.dimensionColorIv)
            dimensionColorIv.setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            // The app's parser also takes the short "#abc" form, and the tint changes the one
            // drawable this holder reuses.
            circularBackgroundDrawable!!.colorizeDrawable(parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(
                    circularBackgroundDrawable)
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }
}
