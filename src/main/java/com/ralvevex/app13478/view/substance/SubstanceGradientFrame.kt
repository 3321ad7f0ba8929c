/*
 * Frame that inflates a card layout with a title, an optional subtitle and a gradient background,
 * then routes its own XML children into the card. Title and subtitle come from the
 * SubstanceGradientFrame attributes at construction, or from setTitle later. setGradient paints
 * the root with a top-left to bottom-right gradient.
 */
package com.ralvevex.app13478.view.substance

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.model.settings.brandgradient.colors

class SubstanceGradientFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.frame_substance_gradient, this)

        // Without attributes, the title and subtitle keep the layout's values until setTitle is
        // called.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.SubstanceGradientFrame, 0, 0)
            // Styleable indices: 1 is the title, 0 is the subtitle
            val title = typedArray.getString(1) ?: ""
            val subTitle = typedArray.getString(0)
            setTitle(title, subTitle)
        }
    }

    fun setTitle(titleText: String, subTitleText: String?) {
        val title = findViewById<AppCompatTextView>(R.id.title)
        title.text = titleText

        // A null or empty subtitle hides its view entirely so it takes no space.
        if (subTitleText.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.subTitle).visibility = View.GONE
        } else {
            val subTitle = findViewById<AppCompatTextView>(R.id.subTitle)
            subTitle.text = subTitleText
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // During the inflate in init the card does not exist yet, so the inflated layout itself
        // attaches to this frame, and children added later go into the card.
        if (findViewById<CardView>(R.id.contentContainer) == null)
            super.addView(child, index, params)
        else
            findViewById<CardView>(R.id.contentContainer).addView(child, index, params)
    }

    fun setGradient(gradient: BrandGradient) {
        val background = findViewById<LinearLayout>(R.id.root)
        background.background = GradientDrawable(GradientDrawable.Orientation.TL_BR, gradient.colors())
    }

}
