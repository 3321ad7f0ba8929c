/*
 * Blueberry placeholder variant. A single colour gives the button a filled rounded background and
 * tints the icon's drawable to match. The gradient overload leaves the button unchanged, so
 * setColor(gradient) only tints the progress bar.
 */
package com.ralvevex.app13478.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.stylefactory.filledRoundedButtonBg

class BlueberryChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    /**
     * Called from the base class init block to inflate this layout.
     */
    override fun getLayoutRes(): Int = R.layout.layout_blueberry_chat_placeholder

    override fun setButtonColor(color: Int) {
        button.background = filledRoundedButtonBg(resources, color)
        // Colours the drawable the icon already shows, so the icon and button share one colour.
        val drawable = icon.drawable
        drawable.colorizeDrawable(color)
    }

    override fun setButtonColor(gradient: BrandGradient) {
        //At the moment Blueberry template doesn't support gradient
    }
}
