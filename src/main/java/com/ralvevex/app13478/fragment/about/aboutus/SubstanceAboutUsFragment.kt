/*
 * Renders the about-us screen in a layout with a custom title block. The app name and the first
 * location go into the title layout, the app image goes into its image view, and the timetable
 * card is shown only when schedules exist. The business terms text and its leading drawable take
 * the brand color. The status label switches between open and closed text without changing its
 * color, and app bar offsets are ignored.
 */
package com.ralvevex.app13478.fragment.about.aboutus

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.util.extension.android.colorizeDrawable
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceTitleLayout
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import com.google.android.material.appbar.AppBarLayout

class SubstanceAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mTitleLayout: SubstanceTitleLayout
    private lateinit var mTimetableContainer: CardView

    override fun getLayoutResId() = R.layout.fragment_substance_about_us

    override fun onViewInflated(root: View) {
        mToolbar = root.findViewById<Toolbar>(R.id.toolbar)
        mTitleLayout = root.findViewById(R.id.substance_title_layout)
        mTimetableContainer = root.findViewById(R.id.timetable_container)

        businessTermsTv.setTextColor(menuController.brandColor)
        // Index 0 of compoundDrawablesRelative is the start drawable, tinted here to match the
        // text.
        colorizeDrawable(businessTermsTv.compoundDrawablesRelative[0], menuController.brandColor)

        val substanceToolbar = root.findViewById<SubstanceToolbarLayout>(R.id.substance_toolbar)
        initSubstanceToolbar(menuController, substanceToolbar, mToolbar)
    }

    override fun setTitle(title: String) {
        mToolbar.title = title
    }

    override fun initAppName(name: String) {
        mTitleLayout.setTitle(name)
    }

    override fun hideBusinessTerms() {
        businessTermsTv.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        // Reads only the first location; with none, the location line is hidden.
        mTitleLayout.setLocation(appDetails.locations.firstOrNull()?.address)
        // Uses imageName, not the imageIconName used by the Blueberry variant.
        menuController.imageDownloader.downloadArtyGeekImage(mTitleLayout.imageView, appDetails.imageName, R.drawable.image_placeholder)
        mTimetableContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        statusTv.apply {
            visible()
            // Only the text depends on the status; the color stays as the layout sets it.
            setText(if (isShopOpen) R.string.OPEN_NOW else R.string.CLOSED_NOW)
        }
    }

    /**
     * Required by the View contract; this layout does nothing on offset changes.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {}

    companion object {

        /**
         * Builds the fragment with the app id packed by getArgumentsBundle.
         */
        fun newInstance(appId: Int) = SubstanceAboutUsFragment().apply {
            arguments = getArgumentsBundle(appId)
        }
    }
}
