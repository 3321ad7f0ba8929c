/*
 * Draws one login option as a round icon. The background depends on whether the option is active,
 * and the icon is loaded from the option's path. Tapping the icon passes the option to the
 * callback that the adapter supplied. Styling and image loading both go through the shared
 * BaseContract.
 */
package com.ralvevex.app13478.recycler.adapter.login

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.model.network.LoginTypeModel
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(
    itemView: View,
    private val baseContract: BaseContract,
    private val listener: ((LoginTypeModel) -> Unit)
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder and reused on every bind.
     */
    private val socialLoginIv = itemView.findViewById<ImageView>(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        loadBackground(loginTypesModel.isActive)
        loadSocialLogo(loginTypesModel.iconPath)
        // The listener is replaced on each bind, so a recycled holder reports its current option.
        // It is set whatever isActive is.
        socialLoginIv.setOnClickListener { listener.invoke(loginTypesModel) }
    }

    private fun loadBackground(isActive: Boolean) {
        // Both branches set the background on every bind, so a recycled view never keeps the other
        // state's look.
        if (isActive) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            // Inactive options get a fixed resource color, not the template's styling.
            val inactiveBackgroundColor = ContextCompat.getColor(socialLoginIv.context, R.color.social_icon_inactive_bg)
            socialLoginIv.colorizeBackgroundShape(inactiveBackgroundColor)
        }
    }

    private fun loadSocialLogo(iconPath: String?) {
        baseContract.imageDownloader.run {
            // The path may be null, and the placeholder drawable is handed over with it.
            downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
        }
    }
}
