/*
 * Renders the about-us screen with a collapsing toolbar. It binds its views on inflation, then
 * fills in the logo, the cover photo and the timetable visibility from the received app details,
 * and colors an open or closed label. It also listens to its own app bar: the logo shrinks away
 * once the bar scrolls past a threshold and grows back when the bar returns, and pull-to-refresh
 * is enabled only while the bar is fully expanded. The lateinit views are assigned only in
 * onViewInflated, so the other overrides that touch them rely on it having run first.
 */
package com.ralvevex.app13478.fragment.about.aboutus

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13478.util.extension.android.gone
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.initCollapsingToolbar
import com.google.android.material.appbar.AppBarLayout

class BlueberryAboutUsFragment : BaseAboutUsFragment() {

    private lateinit var mToolbar: Toolbar
    private lateinit var mAppBackgroundView: ImageView
    private lateinit var mAppLogoView: ImageView
    private lateinit var mAppNameView: TextView
    private lateinit var mAppBar: AppBarLayout
    private lateinit var mBusinessTermsContainer: LinearLayout
    private lateinit var mTimetableLabelsContainer: FrameLayout

    /**
     * Tracks whether the logo is currently scaled down, so each scroll direction starts its
     * animation once rather than on every offset event.
     */
    private var mIsPhotoHidden = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_blueberry_about_us
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCollapsingToolbar(menuController, toolbarLayout, mToolbar)
    }

    override fun onStart() {
        super.onStart()
        // Reset on each start, so the next offset below the threshold triggers the shrink
        // animation again.
        mIsPhotoHidden = false
    }

    override fun onViewInflated(root: View) {
        mToolbar = root.findViewById<Toolbar>(R.id.toolbar)
        mAppBackgroundView = root.findViewById(R.id.app_background_iv)
        mAppLogoView = root.findViewById(R.id.app_logo_iv)
        mAppNameView = root.findViewById(R.id.app_name_tv)
        mAppBar = root.findViewById(R.id.appbar)
        mBusinessTermsContainer = root.findViewById(R.id.business_terms_container)
        mTimetableLabelsContainer = root.findViewById(R.id.timetable_labels_container)
        // Registers this fragment, which is a listener through the contract's View, so that
        // onOffsetChanged receives the scroll offsets.
        mAppBar.addOnOffsetChangedListener(this)
    }

    override fun setTitle(title: String) {
        mToolbar.title = title
    }

    override fun initAppName(name: String) {
        mAppNameView.text = name
    }

    override fun hideBusinessTerms() {
        mBusinessTermsContainer.gone()
    }

    override fun onAppDetailsReceived(appDetails: AppDetailsModel) {
        menuController.imageDownloader.apply {
            downloadArtyGeekImage(mAppLogoView, appDetails.imageIconName, R.drawable.round_image_placeholder)
            // A null or empty cover falls back to a local background drawable, and this check is
            // what backs the !! below.
            if (appDetails.coverPhoto.isNullOrEmpty()) {
                mAppBackgroundView.setBackgroundResource(R.drawable.about_logo_background)
            } else {
                downloadArtyGeekImage(mAppBackgroundView, appDetails.coverPhoto!!, R.drawable.image_placeholder)
            }
        }
        // The timetable labels are shown only when at least one daily schedule exists.
        mTimetableLabelsContainer.visibleIf(appDetails.dailySchedules.isNotEmpty())
    }

    override fun initStatusView(isShopOpen: Boolean) {
        val statusTv = statusTv
        statusTv.visible()
        if (isShopOpen) {
            statusTv.setText(R.string.OPEN_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.free_color))
        } else {
            statusTv.setText(R.string.CLOSED_NOW)
            statusTv.setTextColor(ContextCompat.getColor(statusTv.context, R.color.text_red_accent))
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        // The offset is 0 when the bar is fully expanded and negative as it collapses, so refresh
        // is enabled only at exactly 0.
        swipeRefreshView.isEnabled = (offset == 0)

        // Example: at an offset of -150, which is below -100, a visible logo shrinks to zero;
        // scrolling back to -80 grows it to full size again.
        if (offset < PROFILE_ANIMATION_OFFSET && !mIsPhotoHidden) {
            mAppLogoView.animate().scaleX(0.0f).scaleY(0.0f).start()
            mIsPhotoHidden = true
        } else if (offset >= PROFILE_ANIMATION_OFFSET && mIsPhotoHidden) {
            mAppLogoView.animate().scaleX(1.0f).scaleY(1.0f).start()
            mIsPhotoHidden = false
        }
    }

    companion object {

        /**
         * A negative app bar offset in pixels; past it the logo hides.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        /**
         * Builds the fragment with the app id packed by getArgumentsBundle.
         */
        fun newInstance(appId: Int) = BlueberryAboutUsFragment().apply {
            arguments = getArgumentsBundle(appId)
        }
    }
}
