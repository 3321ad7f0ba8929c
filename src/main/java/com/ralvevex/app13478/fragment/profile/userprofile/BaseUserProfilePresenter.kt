package com.ralvevex.app13478.fragment.profile.userprofile

import com.ralvevex.app13478.component.network.repository.MyAccountRepository
import timber.log.Timber

class BaseUserProfilePresenter(
        private val view: BaseUserProfileContract.View,
        private val myAccountRepository: MyAccountRepository
) : BaseUserProfileContract.Presenter() {

    /**
     * Runs within the presenter's coroutine context. A success goes to the view's
     * onUserProfileReceived and a failure goes to its onProfileRequestError.
     */
    override fun requestUserProfile(userId: Int) {
        Timber.d("requestUserProfile")
        myAccountRepository.getUserProfile(
                userId,
                coroutineContext,
                view::onUserProfileReceived,
                view::onProfileRequestError
        )
    }

}
