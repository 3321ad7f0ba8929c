/*
 * Substance placeholder variant. A gradient gives the button a background built from that
 * gradient. The single-colour overload does nothing, so setColor(Int) only tints the progress bar.
 */
package com.ralvevex.app13478.view.chatplaceholder

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg

class SubstanceChatPlaceholderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        BaseChatPlaceholderView(context, attrs, defStyleAttr) {

    /**
     * This layout must contain every id the base class looks up.
     */
    override fun getLayoutRes(): Int = R.layout.layout_substance_chat_placeholder

    override fun setButtonColor(gradient: BrandGradient) {
        button.background = substanceButtonBg(resources, gradient)
    }

    override fun setButtonColor(color: Int) {
        //At the moment Substance template doesn't support one color
    }
}
