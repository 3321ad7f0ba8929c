package com.ralvevex.app13478.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.shop.productdetails.OptionsTable
import com.ralvevex.app13478.model.shop.productdetails.option.Option
import com.ralvevex.app13478.util.parseColor

class ColorViewHolder(root: View, backGroundColorStateList: ColorStateList,
                      onClick: (Option) -> Unit) : ItemViewHolder(root, backGroundColorStateList, onClick) {

    private val imageView: ImageView = root.findViewById(R.id.button)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // A single-entry list, so the tint is always the option's own color. The app's parseColor
        // also takes the short "#abc" form.
        val backgroundColorStateList =
                ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(parseColor(optionModel.value)))
        imageView.imageTintList = backgroundColorStateList
    }
}
