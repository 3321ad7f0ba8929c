/*
 * Profile tab that shows selection by recoloring its card, icon, divider, title and counter. The
 * selected state uses the brand color, or a default blue when none is set. The gradient hook is a
 * no-op.
 */
package com.ralvevex.app13478.view.profiletab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.backgroundColorRes
import com.ralvevex.app13478.util.extension.android.setTextColorRes

class BlueberryProfileTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseProfileTabView(context, attrs, defStyle) {

    private lateinit var iconView: ImageView
    private lateinit var dividerView: View

    /**
     * The base init has already inflated the layout and set root, titleView and counterView, so
     * only the icon and divider need lookup here.
     */
    init {
        initViews()
    }

    private fun initViews() {
        iconView = findViewById(R.id.icon)
        dividerView = findViewById(R.id.divider)
    }

    override fun setSelected() {
        // A brandColor of 0 is read as unset, so the default blue color is used instead.
        initViews(
            if (brandColor != 0) brandColor
            else ContextCompat.getColor(context, R.color.blueberry_blue_color),
            android.R.color.white,
            android.R.color.white,
            android.R.color.white
        )
    }

    override fun setDefault() {
        initViews(
            ContextCompat.getColor(context, android.R.color.white),
            R.color.text_blue_grey_2,
            R.color.background_light_gray,
            R.color.text_dark_blue_grey
        )
    }

    /**
     * The card color arrives as a resolved color int, while the other three are resource ids
     * resolved here, which is why setSelected resolves its card color before calling.
     */
    private fun initViews(@ColorInt cardBackgroundColor: Int, iconColorRes: Int,
                          dividerColorRes: Int, textColorRes: Int) {
        root.setCardBackgroundColor(cardBackgroundColor)
        // Tints only the drawable set now, so a later setIcon call needs setSelected or setDefault
        // run again to pick up the colors.
        iconView.drawable.colorizeDrawable(ContextCompat.getColor(context, iconColorRes))
        dividerView.backgroundColorRes = dividerColorRes
        titleView.setTextColorRes(textColorRes)
        counterView.setTextColorRes(textColorRes)
    }

    override fun getLayoutId() = R.layout.profile_tab_blueberry

    /**
     * Left empty; this style's card color comes only from setSelected and setDefault.
     */
    override fun setCardGradientBackground(brandGradient: BrandGradient) {
    }

    override fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(iconView.context, iconId))
    }
}
