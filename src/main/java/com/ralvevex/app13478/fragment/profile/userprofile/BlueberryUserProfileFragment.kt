/*
 * Shows another user's profile with a collapsing toolbar, a background image, a round avatar and
 * the user's name. When the profile arrives, it switches the view flipper to its content, sets the
 * background and stores the profile for the send message button. It then fills in the avatar and
 * the name.
 */
package com.ralvevex.app13478.fragment.profile.userprofile

import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13478.model.account.userprofilemodel.fullName
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.initCollapsingToolbar
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class BlueberryUserProfileFragment : BaseUserProfileFragment() {

    private val backgroundView: ImageView by view(R.id.background_image)
    private val photoView: CircleImageView by view(R.id.photo)
    private val userNameView: TextView by view(R.id.user_name)

    override fun initToolbar() {
        // Sets up the collapsing toolbar layout with the shared toolbar. The title then goes
        // straight onto the toolbar in setToolbarTitle.
        initCollapsingToolbar(menuController, collapsingToolbarLayout, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onUserProfileReceived(userProfile: UserProfile) {
        Timber.d("onUserProfileReceived")
        displayViewFlipperContentChild()

        backgroundView.setBackgroundResource(R.drawable.background_profile_toolbar)

        // Stored here so the base class's send message button can read it. Without this call, a
        // tap on the button throws.
        setUserProfile(userProfile)
        initUserAvatar(photoView, userProfile.imageName)
        userNameView.text = userProfile.fullName()
    }

    override fun getLayoutId() = R.layout.fragment_user_profile_blueberry

    companion object {
        fun newInstance(userId: Int): BlueberryUserProfileFragment {
            val fragment = BlueberryUserProfileFragment()
            // The arguments carry the user id, which the base fragment reads in getBundleData.
            fragment.arguments = getArgumentsBundle(userId)
            return fragment
        }
    }

}
