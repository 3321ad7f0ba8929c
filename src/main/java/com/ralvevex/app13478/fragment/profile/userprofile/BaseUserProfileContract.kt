/*
 * Pairs a view and a presenter for another user's profile: the presenter fetches a profile by user
 * id, and the view receives it through onUserProfileReceived or through the error callback from
 * BaseProfileView.
 */
package com.ralvevex.app13478.fragment.profile.userprofile

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.fragment.profile.BaseProfileView
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile

interface BaseUserProfileContract {
    interface View : OnDrawerOptionEnabled, BaseProfileView {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }
}
