/*
 * Adds a page indicator to the single-item section layout. The indicator is visible only while the
 * photo pager is shown, which means for two or more attachments, and it follows the selected page
 * as the user swipes.
 */
package com.ralvevex.app13478.recycler.holder.page.itemsingle

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.rd.PageIndicatorView

class SubstanceItemSinglePageViewHolder constructor(itemView: View,
                                                    menuController: MenuController
) : BaseItemSinglePageViewHolder(itemView, menuController) {

    private val pageIndicator: PageIndicatorView = itemView.findViewById(R.id.pager_indicator)

    override fun hideAllImageViews() {
        super.hideAllImageViews()
        pageIndicator.gone()
    }

    override fun hideViewPager() {
        super.hideViewPager()
        pageIndicator.gone()
    }

    override fun hideImageView() {
        super.hideImageView()
        pageIndicator.visible()
    }

    override fun setupViewPager() {
        super.setupViewPager()
        // Each call registers a listener that moves the indicator to the newly selected page.
        sectionPhotoVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                pageIndicator.setSelection(position)
            }
        })
        // Set after super.setupViewPager, so the dot count matches the files list the adapter was
        // built from, for example 4 dots for 4 files.
        pageIndicator.count = files.size
    }
}
