/*
 * Base class for screens showing another user's profile. It reads the user id from the arguments,
 * creates a presenter backed by the account repository and asks it for the profile. The profile
 * comes back to a subclass, which must store it with setUserProfile. The send message button then
 * reopens the existing conversation or starts a new chat built from that profile.
 */
package com.ralvevex.app13478.fragment.profile.userprofile

import android.os.Bundle
import android.widget.Button
import com.ralvevex.app13478.R
import com.ralvevex.app13478.fragment.profile.BaseProfileFragment
import com.ralvevex.app13478.model.account.usermodel.fromUserProfile
import com.ralvevex.app13478.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13478.util.extension.android.view
import timber.log.Timber

/**
 * Shows another user's profile with a send message button; subclasses must call setUserProfile
 * before that button is tapped.
 */
abstract class BaseUserProfileFragment : BaseProfileFragment(), BaseUserProfileContract.View {

    override lateinit var presenter: BaseUserProfileContract.Presenter

    /**
     * Stays zero until getBundleData reads it from the arguments.
     */
    private var userId: Int = 0
    /**
     * Stays unset until a subclass passes a profile to setUserProfile; a tap on send message before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var userProfile: UserProfile

    private val sendMessageBtn: Button by view(R.id.send_message_button)

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The main template styles the button before the click listener is attached.
        menuController.mainTemplate.initButton(sendMessageBtn, menuController)
        sendMessageBtn.setOnClickListener {
            val navigationController = menuController.navigationController
            // A non-null conversation means a chat with this user already exists, so it is
            // reopened. Otherwise a new chat room is started for a user built from the profile.
            val conversation = userProfile.conversation
            if (conversation != null) {
                navigationController.goExistedChatRoom(conversation)
            } else {
                navigationController.goInitialChatRoom(userProfile.fromUserProfile())
            }
        }
    }

    override fun getBundleData() {
        // The !! throws if the fragment was created without arguments. The subclasses' newInstance
        // methods set them through getArgumentsBundle.
        userId = arguments!!.getInt(USER_ID_EXTRA)
    }

    override fun initPresenter() {
        // The presenter is given this fragment as its view, so the results come back to
        // onUserProfileReceived.
        presenter = BaseUserProfilePresenter(this, menuController.myAccountRepository)
    }

    override fun requestProfileData() {
        presenter.requestUserProfile(userId)
    }

    override fun loadTitle() {
        title = getString(R.string.USER_ACCOUNT)
    }

    /**
     * Stores the profile the send message button reads.
     */
    protected fun setUserProfile(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    override fun isDrawerEnabled() = true

    companion object {
        val TAG: String = BaseUserProfileFragment::class.java.simpleName
        private const val USER_ID_EXTRA = "USER_ID_EXTRA"

        /**
         * Stores the user id under USER_ID_EXTRA, the key that getBundleData reads back.
         */
        fun getArgumentsBundle(userId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(USER_ID_EXTRA, userId)
            return bundle
        }
    }

}
