/*
 * Builds a card whose first child is a centred placeholder image. Children inflated from XML are
 * added after the constructor runs, so they come after it.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.ralvevex.app13478.R

/**
 * A card that shows the image placeholder behind its content, so it is not blank while its image
 * loads.
 */
class PlaceholderCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    init {
        val placeholder = ImageView(context).apply {
            setImageResource(R.drawable.image_placeholder)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        // Added first, so the children from the layout are drawn over it.
        addView(placeholder, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
