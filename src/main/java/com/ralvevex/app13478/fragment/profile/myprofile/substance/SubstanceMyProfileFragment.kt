/*
 * Shows the signed-in user's own profile with the substance toolbar and title layout. The base
 * fragment calls the overrides here to set up the toolbar and its title. When the profile arrives,
 * onMyProfileReceived fills the header and then builds the list and the tabbed pages. The logout
 * menu item is also handled here.
 */
package com.ralvevex.app13478.fragment.profile.myprofile.substance

import android.view.MenuItem
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.model.account.AppProfile
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceTitleLayout
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceMyProfileFragment : BaseMyProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * First switches the view flipper to its content child, then fills the header from the
     * profile. After that it sets up the recycler, creates the pager adapter, initializes the
     * adapters and finally the pager, in that order, each time a profile is delivered.
     */
    override fun onMyProfileReceived(appProfile: AppProfile) {
        Timber.d("onMyProfileReceived")
        displayViewFlipperContentChild()
    
        substanceTitleLayout.setTitle(appProfile.fullName)
        substanceTitleLayout.setLocation(getLocation(appProfile))
        val imageView = substanceTitleLayout.imageView
        initUserAvatar(imageView, appProfile.imageName)
        // Collapsing is turned on only after the name, location and avatar are in place.
        substanceTitleLayout.isCollapsible = true

        initRecycler(appProfile)
        createViewPagerAdapter()
        initAdapters()
        initViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_logout -> {
                // Logs out and then goes to the home page, returning true so the event counts as
                // handled. Any other item falls through to the base handler.
                val navigationController = menuController.navigationController
                navigationController.goLogOut()
                navigationController.goHomePage()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId() = R.layout.fragment_my_profile_substance

    override fun getMenuId() = R.menu.menu_fragment_profile_substance

    companion object {
        /**
         * Puts the tab index into the arguments bundle built by the base class. Fragment arguments
         * are kept when the system re-creates the fragment.
         */
        fun newInstance(focusTab: Int): SubstanceMyProfileFragment {
            val fragment = SubstanceMyProfileFragment()
            fragment.arguments = getArgumentsBundle(focusTab)
            return fragment
        }
    }

}
