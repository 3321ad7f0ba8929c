/*
 * Shows another user's profile inside the substance toolbar and title layout: the title shows the
 * full name and the layout's image view shows the avatar. When the profile arrives, it first
 * stores the profile for the send message button. It then switches the view flipper to its content
 * and fills the header.
 */
package com.ralvevex.app13478.fragment.profile.userprofile

import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13478.model.account.userprofilemodel.fullName
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initSubstanceToolbar
import com.ralvevex.app13478.view.substance.SubstanceTitleLayout
import com.ralvevex.app13478.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceUserProfileFragment : BaseUserProfileFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val substanceTitleLayout: SubstanceTitleLayout by view(R.id.substance_title_layout)

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    /**
     * The profile is stored before the content child is shown, so the send message button has a
     * profile by the time it is visible.
     */
    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        super.setUserProfile(userProfile)
        displayViewFlipperContentChild()

        // Unlike the own-profile screen, this sets no location and does not make the title layout
        // collapsible.
        substanceTitleLayout.setTitle(userProfile.fullName())
        val imageView = substanceTitleLayout.imageView
        initUserAvatar(imageView, userProfile.imageName)
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_substance

    companion object {
        fun newInstance(userId: Int): SubstanceUserProfileFragment {
            val fragment = SubstanceUserProfileFragment()
            fragment.arguments = getArgumentsBundle(userId)
            return fragment
        }
    }

}
