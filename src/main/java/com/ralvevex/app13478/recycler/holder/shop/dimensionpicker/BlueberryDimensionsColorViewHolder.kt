/*
 * Shows a dimension option as its name beside a circular color swatch, plus a divider whose
 * visibility follows the negation of isSelected. Both circle drawables load once per holder; the
 * white one is used as is, and any other value tints the shared circle, which then goes into the
 * swatch view.
 */
package com.ralvevex.app13478.recycler.holder.shop.dimensionpicker

import android.widget.TextView
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.util.parseColor
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.visibleIf

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        val titleTv = itemView.findViewById<TextView>(R.id.dimensionTitleTv)
        titleTv.text = option.name

        val value = option.value
        // The match ignores case, so "#FFFFFF" also takes the white drawable, while a short "#fff"
        // does not and goes through the tint path.
        if (value.equals(WHITE_COLOR, ignoreCase = true)) {
            val dimensionValueTv= itemView.findViewById<CircleImageView>(R.id.dimensionValueTv)
            dimensionValueTv.setImageDrawable(circularWhiteBackgroundDrawable)
        } else {
            Timber.d("ColorTag%s", value)
            // The !! makes a missing drawable fail here at bind time; the tint changes this
            // holder's one drawable, so each bind overwrites the previous color.
            circularBackgroundDrawable!!.colorizeDrawable(parseColor(value))
            itemView.findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(
                    circularBackgroundDrawable)
        }

        val itemDivider = itemView.findViewById<View>(R.id.itemDivider)
        itemDivider.visibleIf(!isSelected)
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }
}
