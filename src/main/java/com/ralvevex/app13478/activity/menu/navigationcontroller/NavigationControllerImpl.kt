/*
 * Turns menu picks, in-app links and notification taps into screen changes for the menu activity,
 * putting each screen into the single fragment container and naming its back stack entry after the
 * screen's tag. Drawer picks go through getDrawerRunnables; a pick that is added to the back stack
 * is held in pendingFragmentRunnable until onMenuClosed runs it, while other picks replace at
 * once. Every back stack change comes back through onBackStackChanged to updateMenuState, which
 * switches the action bar controller on or off for the screen now shown. Nearly every route ends
 * in replaceFragment, which closes the side menu and can skip a screen that is already visible; a
 * few routes start separate activities instead. initActionBar has to run before the action bar can
 * be toggled, because until then the controller is null and each toggle is skipped.
 */
package com.ralvevex.app13478.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.transition.Fade

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13478.activity.FullscreenImageActivity
import com.ralvevex.app13478.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13478.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.activity.menu.NavigationController
import com.ralvevex.app13478.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13478.component.notification.NotificationIds
import com.ralvevex.app13478.flow.about.policies.PoliciesActivity
import com.ralvevex.app13478.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13478.fragment.account.MyAccountFragment
import com.ralvevex.app13478.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13478.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13478.fragment.addon.BaseAddonFragment
import com.ralvevex.app13478.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13478.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13478.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13478.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13478.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13478.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13478.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13478.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13478.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13478.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13478.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13478.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13478.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13478.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13478.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13478.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13478.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13478.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13478.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13478.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13478.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13478.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13478.fragment.shop.WebPaymentFragment
import com.ralvevex.app13478.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13478.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13478.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13478.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13478.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13478.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13478.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13478.model.account.usermodel.User
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.chat.ChatInitialMessage
import com.ralvevex.app13478.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13478.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13478.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.settings.NavigationItem.MenuType
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.util.clearCookies
import com.ralvevex.app13478.util.compareTag
import com.ralvevex.app13478.util.listener.OnBackPressListener
import com.ralvevex.app13478.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class NavigationControllerImpl(
    val activity: MenuActivity,
    private val sideMenu: SideMenu,
    private val createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController,
) : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * The activity must also implement MenuController; if it does not, this cast throws while the
     * object is being built.
     */
    private val menuController: MenuController = activity as MenuController
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    /**
     * Stays null until initActionBar runs. Every use goes through a safe call, so turnOn and
     * turnOff are silently skipped before that.
     */
    private var actionBarController: BaseActionBarController? = null
    /**
     * Holds at most one deferred drawer switch. A second drawer pick made before the menu closes
     * overwrites the first, so only the latest pick runs.
     */
    private var pendingFragmentRunnable: Runnable? = null
    /**
     * Set only by replaceFragment. The gallery transition reads it to give the outgoing screen its
     * return and exit transitions.
     */
    private var currentFragment: Fragment? = null
    /**
     * Both transitions are inflated once, when the object is built, and then reused for every
     * shared-element navigation.
     */
    private val fragmentTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    private val fragmentBackTransition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)

    /**
     * Registering here means every push or pop on the back stack calls onBackStackChanged. Popups
     * from the stored app config go to the popup service before any drawer runnable can ask it to
     * show one.
     */
    init {
        fragmentManager.addOnBackStackChangedListener(this)
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * The controller receives this object as its menu-closed listener, and that is how
     * onMenuClosed gets to run deferred drawer switches.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Reads the fragment in the container after the change. If that fragment does not implement
     * OnDrawerOptionEnabled, nothing is touched: the action bar keeps its previous state and the
     * options menu is not invalidated.
     */
    fun updateMenuState() {
        val fragmentSel = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragmentSel is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if (fragmentSel.isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Builds the action for a drawer item without running it. Each runnable opens its screen and
     * then asks the popup service whether a popup for that menu type is due. itemId matters only
     * for ADDONS. TOURS throws when the runnable is requested, not when it runs.
     */
    override fun getDrawerRunnables(type: MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            MenuType.FEED -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.feedTemplate.createFeedFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseNewsFeedFragment.TAG
                    )
                    // The popup check runs straight after openDrawerFragment returns. When the
                    // switch was deferred, the check therefore happens before the new screen is in
                    // place.
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.SHOP -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.shopTemplate.createCategoriesFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseShopCategoriesFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.MY_ACCOUNT -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.mainTemplate.createMyProfileFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseMyProfileFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.ABOUT -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                        addToBackStack = addToBackStack,
                        tag = BaseAboutUsFragment.getTAG()
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.GALLERY -> {
                Runnable {
                    // The app settings decide the gallery entry: albums first, or all files at
                    // once, which is requested with a null album.
                    if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown) {
                        openDrawerFragment(
                            fragment = menuController.galleryTemplate.createGalleryAlbumsFragment(),
                            addToBackStack = addToBackStack,
                            tag = BaseGalleryAlbumsFragment.TAG
                        )
                    } else {
                        openDrawerFragment(
                            fragment = menuController.galleryTemplate.createGalleryFilesFragment(null),
                            addToBackStack = addToBackStack,
                            tag = BaseGalleryFilesFragment.TAG
                        )
                    }
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.CHAT -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.mainTemplate.createChatHistoryFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseChatHistoryFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.MY_SETTINGS -> {
                Runnable {
                    openDrawerFragment(
                        fragment = MySettingsFragment.newInstance(),
                        addToBackStack = addToBackStack,
                        tag = MySettingsFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.BOOKING -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.bookingTemplate.createCategoryFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseBookingCategoryFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.EVENTS -> {
                Runnable {
                    openDrawerFragment(
                        fragment = menuController.mainTemplate.createEventsFragment(),
                        addToBackStack = addToBackStack,
                        tag = BaseEventsFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            MenuType.ADDONS -> {
                Runnable {
                    // The item id picks which addon the fragment shows. Every addon shares one
                    // tag, and isFragmentExist exempts addons so that moving between them still
                    // replaces the screen.
                    openDrawerFragment(
                        fragment = menuController.mainTemplate.createAddonFragment(itemId),
                        addToBackStack = addToBackStack,
                        tag = BaseAddonFragment.TAG
                    )
                    menuController.popupService.runPopupIfNeed(type)
                }
            }
            // Unexpected item
            MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
        }
    }

    /**
     * The addToBackStack flag also serves as the replace's checkIfExist flag. A deferred pick
     * therefore skips a screen whose tag is already visible, while an immediate pick always
     * replaces, with no back stack entry and no visibility check.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            // Replaced once the menu is closed, see onMenuClosed
            pendingFragmentRunnable = Runnable { replaceFragment(fragment, true, tag, addToBackStack) }
            // The deferred switch runs only once onMenuClosed is called after this. Until then the
            // current screen stays in place.
            sideMenu.isMenuOpen = false
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * Does the same as the FEED drawer item but replaces at once instead of waiting for the menu
     * to close. Used by the feed notification.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(menuController.feedTemplate.createFeedFragment(), true, BaseNewsFeedFragment.TAG, true)
        menuController.popupService.runPopupIfNeed(MenuType.FEED)
    }

    /**
     * Opens the profile on tab index 1. With checkIfExist set, a profile screen that is already
     * visible makes the call do nothing, so the tab is not changed either.
     */
    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        replaceFragment(
            fragment = menuController.mainTemplate.createMyProfileFragment(
                focusTab = 1
            ),
            addToBackStack = true,
            tag = BaseMyProfileFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * Same as goMyPurchases but on tab index 2, with the same skip when a profile screen is
     * already visible.
     */
    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(
            fragment = menuController.mainTemplate.createMyProfileFragment(
                focusTab = 2
            ),
            addToBackStack = true,
            tag = BaseMyProfileFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG, true)
    }

    /**
     * Reads the notification type from the extras built by createNotificationExtras. A missing
     * type key gives -1, which routes by intent action instead. Types that are not listed fall
     * through and do nothing. The data and id extras are only logged, not used for routing.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            // The non-null check on extras one line up is what the assertion relies on.
            val extras = intent.extras!!

            val type = extras.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
            Timber.d("handleNotificationIntent, type=$type, data=${extras.getString(NOTIFICATION_DATA)}, id=${extras.getString(NOTIFICATION_ID)}")

            // Example: type CANCEL_BOOKING opens the profile on tab 2 through goMyBookings, and
            // any purchase-status type opens it on tab 1.
            when (type) {
                NOTIFICATION_TYPE_DEFAULT_VALUE -> {
                    handleNotificationDefaultType(intent)
                }
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED,
                NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED -> {
                    goMyPurchases()
                }
                NotificationIds.REMINDER_FOR_BOOKING,
                NotificationIds.CANCEL_BOOKING,
                NotificationIds.COMPLETED_BOOKING,
                NotificationIds.NEW_BOOKING_BY_ADMIN -> {
                    goMyBookings()
                }
                NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER -> {
                    goFeed()
                }
            }
        }
    }

    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            "ACTION_CHAT_NOTIFICATION_OPENED" -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                // The chat action must carry a ChatMessage extra; without it the assertion throws.
                val extraMessage = intent.getParcelableExtra<ChatMessage>("CHAT_MESSAGE_EXTRA")!!
                // fromMessage turns the message into a conversation model so that the
                // existing-room route can open it.
                goExistedChatRoom(fromMessage(extraMessage))
            }
            else -> {
                Timber.v("handleNotificationIntent, action ${intent.action}")
            }
        }
    }

    /**
     * When the visible screen's tag matches, through compareTag, one of the listed screens that
     * need a logged-in user, that screen is popped first so that it does not stay under the login
     * screen. An empty container skips the pop. Login is shown in every case.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        fragment?.let {
            val tag = it.tag ?: ""
            if (compareTag(tag, MyAccountFragment.TAG,
                    BaseMyProfileFragment.TAG, BaseUserProfileFragment.TAG,
                    BaseChatHistoryFragment.TAG, BaseChatRoomFragment.TAG,
                    BaseBookingCategoryFragment.TAG, BaseBookingCalendarFragment.TAG,
                    BaseEventCalendarFragment.TAG)) {
                // Pops only the top entry, and the pop is queued, so it takes effect after this
                // method returns.
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    /**
     * Clears the whole back stack, leaving the screen that was added without a back stack entry,
     * such as the first drawer screen. Nothing happens while the activity is below STARTED.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        activity.invalidateOptionsMenu()
        // The count is read once and then that many pops are queued. Example: with 3 entries, 3
        // popBackStack calls are queued and the stack ends up empty.
        val backStackCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Shows the document in a separate activity rather than as a fragment, so the back stack of
     * this container does not change.
     */
    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * The about screen offers this link only when the app config names a terms file.
     */
    override fun goBusinessTermsOfUse(title: String) {
        Timber.d("goBusinessTermsOfUse")
        // When the config has no terms file name, the elvis returns from the method and nothing
        // opens.
        goPdfView(menuController.appConfigStorage.termsOfUse.fileName ?: return, title)
    }

    /**
     * Compares the id with the logged-in user's id. Example: myId 7 with profileId 7 opens the
     * own-profile screen, and profileId 8 opens the other user's profile. A null logged-in id
     * always leads to the other-user screen. Both branches skip the replace when a screen with
     * that tag is already visible.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(menuController.mainTemplate.createUserProfileFragment(profileId), true, BaseUserProfileFragment.TAG, true)
        }
    }

    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        // Uses the same own-or-other branching as goProfile, based on the logged-in id.
        if (myId != null && profileId == myId) {
            replaceFragment(menuController.mainTemplate.createMyProfileFragment(), true, BaseMyProfileFragment.TAG, true)
        } else {
            replaceFragment(
                fragment = menuController.mainTemplate.createUserProfileFragment(profileId),
                addToBackStack = true,
                tag = BaseUserProfileFragment.TAG,
                checkIfExist = true
            )
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(menuController.mainTemplate.createEditProfileFragment(), true, BaseEditProfileFragment.TAG, true)
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true, SubstanceChangePasswordFragment.TAG, true)
    }

    /**
     * After login, the account host fragment is shown in its edit-profile mode under the
     * MyAccountFragment tag. A visible account screen blocks the replace.
     */
    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(MySettingsFragment.newInstance(), true, MySettingsFragment.TAG, true)
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true, MyAccountFragment.TAG, true)
    }

    /**
     * If a token is stored, the user is logged out first and the login form is shown. Otherwise
     * the sign-in form is shown. The logout happens even when the replace is then skipped because
     * an account screen is already visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist()) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Clears cookies and leaves the device token unregistration to the menu controller. No screen
     * change happens here.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    /**
     * Starts the image prefetch before the fullscreen activity opens, so loading can already be
     * under way when that screen appears.
     */
    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    /**
     * Same prefetch as for images; the video's preview image name may be null.
     */
    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category with subcategories opens another category list whose tag carries the category id.
     * Example: id 12 gets the categories tag followed by 12, so each level counts as its own
     * screen. A leaf category opens the product list under one fixed tag, so a product list that
     * is already visible blocks opening another one.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        category.takeIf { it.isAnySubCategory }?.let {
            replaceFragment(
                fragment = menuController.shopTemplate.createCategoriesFragment(category),
                addToBackStack = true,
                tag = BaseShopCategoriesFragment.TAG + category.id,
                checkIfExist = true
            )
            return
        }
        replaceFragment(
            fragment = menuController.shopTemplate.createProductListFragment(category),
            addToBackStack = true,
            tag = BaseProductListFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goShopCategory() {
        replaceFragment(
            fragment = menuController.shopTemplate.createCategoriesFragment(),
            addToBackStack = true,
            tag = BaseShopCategoriesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
            true, BaseAboutProductFragment.TAG, true)
    }

    /**
     * With a shared image, the gallery opens with activity options built from that view for a
     * shared-element start; with none, it opens with a plain start.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")
        val intent = menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        sharedImage?.let {
            activity.startActivity(intent, BaseFullscreenImageGalleryActivity.createActivityOptions(it))
        } ?: activity.startActivity(intent)
    }

    /**
     * checkIfExist is false here, so a details screen can be pushed over another visible details
     * screen.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(menuController.shopTemplate.createProductDetailsFragment(id), true, BlueberryProductDetailsFragment.TAG, false)
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(menuController.shopTemplate.createIngredientsListFragment(product),
            true, BlueberryIngredientsListFragment.TAG, true)
    }

    /**
     * The cart is read from the cart manager when this call is made and handed to the new
     * fragment.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(menuController.shopTemplate.createFinalizePurchaseFragment(
            menuController.productCartManager.cart()), true, BaseFinalizePurchaseFragment.TAG, true)
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(menuController.galleryTemplate.createGalleryFilesFragment(album), true, BaseGalleryFilesFragment.TAG, true)
    }

    /**
     * Goes through the gallery transition path, which always adds a back stack entry and animates
     * both the outgoing and the incoming screen.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(menuController.galleryTemplate.createGalleryPagerFragment(items, position),
            BaseGalleryPagerFragment.TAG, sharedImage)
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The room's display name comes from the SUPPORT string resource. A null initial message opens
     * the room with no preset message.
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        val chatName = activity.getString(R.string.SUPPORT)
        val chatRoomData = chatRoomWithAdmin(chatName, initialMessage)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatRoomData),
            true, BaseChatRoomFragment.TAG, true)
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(),
            true, BaseChatSearchFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        val chatData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatData), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        val chatData = initialChatRoomWithUser(user)
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatData), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        // Every existing conversation room is given the literal name Support as its second
        // argument.
        val chatData = existedChatRoomWithUser(conversation, "Support")
        replaceFragment(menuController.mainTemplate.createChatRoomFragment(chatData), true, BaseChatRoomFragment.TAG, true)
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyAppointmentInfoFragment(id), true, BaseMyAppointmentInfoFragment.TAG, true)
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(menuController.mainTemplate.createMyPurchaseInfoFragment(id), true, BaseMyPurchaseInfoFragment.TAG, true)
    }

    /**
     * The assertion in the log line throws on a null id before any navigation happens.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(menuController.mainTemplate.createEventDetailsFragment(eventId), true, BaseEventDetailsFragment.TAG, true)
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(menuController.mainTemplate.createEventCalendarFragment(), true, BaseEventCalendarFragment.TAG, true)
    }

    /**
     * The counter goes up on every call, before the check. The dialog appears only when the app is
     * not yet rated and the config reports the threshold reached.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingConfig = menuController.marketingPopupConfig
        marketingConfig.incrementTillRateCounter()
        if (!marketingConfig.isRated && marketingConfig.isCounterForRateReached) {
            RateDialogHelper(activity, marketingConfig, menuController.brandColor).show()
        }
    }

    /**
     * Called by the action bar controller through the listener passed in initActionBar. The
     * pending switch is cleared only after it runs; with nothing pending the call does nothing.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        pendingFragmentRunnable?.let {
            it.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * Every booking step replaces with checkIfExist, so pressing again while the step is visible
     * does nothing.
     */
    override fun goBookingServices(categoryId: Int, categoryName: String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(
            fragment = menuController.bookingTemplate.createServicesFragment(categoryId, categoryName),
            addToBackStack = true,
            tag = BaseBookingServicesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(
            fragment = VioletBookingAdditionalServicesFragment.newInstance(bookingService),
            addToBackStack = true,
            tag = VioletBookingAdditionalServicesFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingCalendar(
        serviceId: Int,
        categoryName: String,
        description: String?,
        additionalServiceIds: List<Int>
    ) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(
            fragment = menuController.bookingTemplate.createCalendarFragment(
                serviceId = serviceId,
                categoryName = categoryName,
                description = description,
                additionalServiceIds = additionalServiceIds
            ),
            addToBackStack = true,
            tag = BaseBookingCalendarFragment.TAG,
            checkIfExist = true
        )
    }

    override fun goBookingConfirm(
        calendarItem: CalendarItem,
        selectedStaffId: Int
    ) {
        Timber.d("goBookingConfirm")
        replaceFragment(
            fragment = menuController.bookingTemplate.createConfirmationFragment(
                calendarItem = calendarItem, selectedStaffId = selectedStaffId
            ),
            addToBackStack = true,
            tag = BaseBookingConfirmFragment.TAG,
            checkIfExist = true
        )
    }

    /**
     * The result of onBackPressed is dropped here, so a press that nothing consumed does not
     * finish the activity.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * The side menu is closed first, even when the replace is then skipped because the tag is
     * already visible. The back stack entry takes the tag as its name. commitAllowingStateLoss
     * lets the commit go through after the activity has saved its state, and such a change can be
     * lost if the activity is recreated.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.isMenuOpen = false
        if (checkIfExist && isFragmentExist(tag)) return
        // currentFragment is set before the commit and is later read by the gallery transition.
        currentFragment = fragment
        val transaction = fragmentManager
                .beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Always adds a back stack entry and always checks for a visible screen with the same tag.
     * Forward and return shared-element transitions use the same inflated transition, with fades
     * for entering and leaving.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) return

        fragment.apply {
            sharedElementEnterTransition = fragmentTransition
            enterTransition = Fade()
            exitTransition = Fade()
            sharedElementReturnTransition = fragmentTransition
        }

        // Reordering has to be allowed for shared-element transitions between fragments to run.
        // addSharedElement needs the view to carry a transition name.
        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .addSharedElement(sharedView, sharedView.transitionName)
            .replace(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * Changes the outgoing screen's transitions as well as the incoming one's, so the screen left
     * behind animates with the back transition when the pager appears and when the user returns.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.isMenuOpen = false
        if (isFragmentExist(tag)) return

        // If replaceFragment has never run, currentFragment is null and only the new pager gets
        // transitions.
        currentFragment?.apply {
            sharedElementReturnTransition = fragmentTransition
            exitTransition = fragmentBackTransition
        }

        fragment.apply {
            sharedElementEnterTransition = fragmentTransition
            enterTransition = fragmentBackTransition
            sharedElementReturnTransition = fragmentBackTransition
        }

        fragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .addSharedElement(sharedView, sharedView.transitionName)
            .replace(R.id.fragment_container, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /**
     * True only when a fragment with that tag exists, is visible, and is not an addon. Example: a
     * hidden feed fragment under the feed tag returns false, so the feed is shown again.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val fragmentByTag = fragmentManager.findFragmentByTag(tag)
        if (fragmentByTag != null && fragmentByTag !is BaseAddonFragment && fragmentByTag.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    /**
     * Handles back in order: close an open side menu, let the current screen consume it, pop one
     * entry. Returns false only when nothing applied, so the caller can fall back to its default
     * handling.
     */
    fun onBackPressed(): Boolean {
        if (sideMenu.isMenuOpen) {
            sideMenu.isMenuOpen = false
            return true
        }
        val fragmentSel = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragmentSel is OnBackPressListener && fragmentSel.onBackPressed()) {
            return true
        }
        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }
        return false
    }

    /**
     * While any chat screen is showing, nothing is posted. On any other screen an event asks the
     * menu adapter to refresh, for example to show unread chat state.
     */
    fun onChatMessageReceived() {
        val fragment = fragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is BaseChatHistoryFragment || fragment is BaseChatSearchFragment || fragment is BaseChatRoomFragment) {
            return
        }
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    /**
     * Only acts while a chat room is showing. A non-null id is removed from the unread list; the
     * refresh event is posted even when the id is null.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.fragment_container)
        currentFragment.takeIf { it is BaseChatRoomFragment }?.let {
            conversationId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    companion object {

        private val TAG = NavigationControllerImpl::class.java.simpleName

        /**
         * The action bar controller is built later, once the screen hands over its toolbar, so
         * only its factory is passed here.
         */
        fun create(
            activity: MenuActivity,
            createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController,
            sideMenu: SideMenu
        ) = NavigationControllerImpl(activity, sideMenu, createActionBarController)
        /**
         * The extra keys are shared by createNotificationExtras, which writes them, and
         * handleNotificationIntent, which reads them.
         */
        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        /**
         * -1 marks a missing type and sends the intent to action-based handling.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"

        /**
         * Builds the extras that handleNotificationIntent reads when the notification is opened.
         * Passing -1 as the type routes by intent action instead of by notification id; data and
         * id may be null.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val extras = Bundle()
            extras.putInt(NOTIFICATION_TYPE_EXTRA, type)
            extras.putString(NOTIFICATION_DATA, data)
            extras.putString(NOTIFICATION_ID, id)
            return extras
        }
    }
}
