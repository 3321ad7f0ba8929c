/*
 * Profile tab whose background comes from a brand gradient and whose selection is shown through
 * the card's selected state. Text switches between dark when selected and white by default. Icons
 * are ignored.
 */
package com.ralvevex.app13478.view.profiletab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.util.extension.android.setTextColorRes
import com.ralvevex.app13478.util.stylefactory.substanceTabViewBg

class SubstanceProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseProfileTabView(context, attrs, defStyle) {

    override fun setSelected() {
        initViews(true, R.color.substance_profile_black_text)
    }

    override fun setDefault() {
        initViews(false, android.R.color.white)
    }

    private fun initViews(isSelected: Boolean, textColorRes: Int) {
        // Selection is passed to the card as view state, so the card's background decides how it
        // looks, not a color set here.
        root.isSelected = isSelected
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun getLayoutId() = R.layout.profile_tab_substance

    override fun setCardGradientBackground(brandGradient: BrandGradient) {
        // Builds the card background from the brand gradient, running from top-left to
        // bottom-right.
        root.background = substanceTabViewBg(resources, brandGradient, GradientDrawable.Orientation.TL_BR)
    }

    override fun setIcon(iconId: Int) {
    }
}
