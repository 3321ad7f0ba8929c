/*
 * Menu entry view that inflates an icon and a label into this LinearLayout. It exposes setters for
 * the label, taking either a string or a resource id, and for the icon drawable.
 */
package com.ralvevex.app13478.view.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.ralvevex.app13478.R

class SubstanceMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: TextView

    init {
        inflate(context, R.layout.substance_menu_view, this)
        iconView = findViewById(R.id.icon)
        textView = findViewById(R.id.text)
    }

    fun setText(text: String?) {
        // A null text is ignored, leaving the previous label in place.
        text?.let {
            textView.setText(it)
        }
    }

    fun setText(@StringRes text: Int) {
        textView.setText(text)
    }

    fun setIcon(@DrawableRes drawableRes: Int) {
        iconView.setImageResource(drawableRes)
    }
}
