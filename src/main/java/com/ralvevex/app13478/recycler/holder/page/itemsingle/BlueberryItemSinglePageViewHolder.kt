/*
 * A variant of the single-item section holder whose overrides all delegate straight to the base
 * class, so it shows one image or a pager just as the base does.
 */
package com.ralvevex.app13478.recycler.holder.page.itemsingle

import android.view.View

import com.ralvevex.app13478.activity.menu.MenuController

class BlueberryItemSinglePageViewHolder constructor(itemView: View,
                                                    menuController: MenuController
) : BaseItemSinglePageViewHolder(itemView, menuController) {

    override fun hideAllImageViews() {
        super.hideAllImageViews()
    }

    override fun hideViewPager() {
        super.hideViewPager()
    }

    override fun hideImageView() {
        super.hideImageView()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        sectionPhotoVp
    }
}
