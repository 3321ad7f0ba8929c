/*
 * Shows the signed-in user's profile under a collapsing toolbar and fills the header once the base
 * class delivers an AppProfile. initToolbar sets up the collapsing toolbar and an app bar offset
 * listener. When the bar is fully collapsed, the listener scales the photo container down to
 * nothing, and on expand it scales it back up, showing or hiding the menu item to match.
 * isPhotoHidden is shared by the listener and animatePhotoContainer, so each animation runs once
 * per transition rather than on every scroll callback. onMyProfileReceived fills the views, starts
 * the base class's recycler and view pager setup, and wires the log-out and edit buttons.
 */
package com.ralvevex.app13478.fragment.profile.myprofile.blueberry

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.model.account.AppProfile
import com.ralvevex.app13478.util.initCollapsingToolbar
import com.ralvevex.app13478.util.extension.android.view
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryMyProfileFragment : BaseMyProfileFragment() {

    private val appBarLayout: AppBarLayout by view(R.id.app_bar_layout)
    private val photoContainerFl: FrameLayout by view(R.id.photo_container)
    private val photoIv: CircleImageView by view(R.id.photo)
    private val userNameTv: TextView by view(R.id.user_name)
    private val backgroundIv: ImageView by view(R.id.background_image)
    private val userLocationTv: TextView by view(R.id.user_location)
    private val userDataLl: LinearLayout by view(R.id.user_data_layout)
    private val logOutProfileBtn: View by view(R.id.logout_profile_button)
    private val editProfileBtn: View by view(R.id.edit_profile_button_label)

    /**
     * True once the collapse animation has run; it means the photo is scaled to zero and the menu
     * item is shown.
     */
    private var isPhotoHidden = false

    override fun getLayoutId() = R.layout.fragment_my_profile_blueberry

    override fun getMenuId() = R.menu.menu_fragment_profile_blueberry

    override fun initToolbar() {
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        // Shrink the photo away once the toolbar is fully collapsed and bring it back on expand
        appBarLayout.addOnOffsetChangedListener { _, offset ->
            val scaleValue = Math.abs(offset).toFloat() / appBarLayout.totalScrollRange
            // The offset runs from 0 down to minus totalScrollRange, so with a range of 300, an
            // offset of -300 gives 1.0 (fully collapsed) and -150 gives 0.5.
            when {
                scaleValue == 1.0f && !isPhotoHidden -> animatePhotoContainer(0.0f, true)
                scaleValue < 1.0f && isPhotoHidden -> animatePhotoContainer(1.0f, false)
                // While the bar stays collapsed and the photo is already hidden, this only keeps
                // the menu item visible.
                scaleValue == 1.0f && isPhotoHidden -> menuItem?.isVisible = true
            }
        }
    }

    /**
     * One flag drives both results: hiding the photo (true) shows the menu item, and restoring it
     * (false) hides the item.
     */
    private fun animatePhotoContainer(scaleValue: Float, visibility: Boolean) {
        photoContainerFl.animate().scaleX(scaleValue).scaleY(scaleValue).start()
        menuItem?.isVisible = visibility
        isPhotoHidden = visibility
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val item = menu.findItem(R.id.menu_item_edit)
        // Throws if the inflated menu lacks menu_item_edit.
        val actionView = item!!.actionView
        // Clicks on a custom action view are not passed to onOptionsItemSelected by themselves, so
        // they are forwarded here.
        actionView.setOnClickListener { onOptionsItemSelected(item) }
    }

    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
        userDataLl.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
        initBackgroundView(appProfile)
        initUserAvatar(photoIv, appProfile.imageName)
        userNameTv.text = appProfile.fullName
        userLocationTv.text = getLocation(appProfile)
        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
        // Logs out first, then navigates home, so the home page opens without a session.
        logOutProfileBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            navigationController.goLogOut()
            navigationController.goHomePage()
        }
        editProfileBtn.setOnClickListener { menuController.navigationController.goEditProfile() }
    }

    private fun initBackgroundView(appProfile: AppProfile) {
        // The drawable is passed as the default image for when the profile has no usable
        // background.
        menuController.imageDownloader.downloadArtyGeekImage(backgroundIv,
                appProfile.backgroundImage, R.drawable.background_profile_toolbar)
    }

    companion object {
        private const val PROFILE_ANIMATION_OFFSET = -370

        /**
         * The focus tab goes into the fragment arguments, which the framework restores when it
         * recreates the fragment.
         */
        fun newInstance(focusTab: Int): BlueberryMyProfileFragment {
            return BlueberryMyProfileFragment().apply {
                arguments = BaseMyProfileFragment.getArgumentsBundle(focusTab)
            }
        }
    }

}
