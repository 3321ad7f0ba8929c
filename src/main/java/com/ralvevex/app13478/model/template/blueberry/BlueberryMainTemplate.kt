/*
 * Supplies the Blueberry look for screens built against AbstractMainTemplate. Each override does
 * one of three things: returns a layout or drawable resource id, returns a Blueberry fragment from
 * that fragment's newInstance factory, or inflates a Blueberry layout into the given parent
 * ViewGroup and wraps it in the matching view holder. The class declares no fields. Shared screens
 * and adapters call these hooks whenever they need a themed piece. The brand color is not stored
 * here; it is read from the MenuController or BaseContract passed into each call and applied to
 * buttons, checkboxes and backgrounds as they are initialized.
 */
package com.ralvevex.app13478.model.template.blueberry

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.about.aboutus.BlueberryAboutUsFragment
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.fragment.account.editprofile.BlueberryEditProfileFragment
import com.ralvevex.app13478.fragment.account.forgotpassword.BlueberryForgotPasswordFragment
import com.ralvevex.app13478.fragment.account.logindialog.BlueberryLoginDialogFragment
import com.ralvevex.app13478.fragment.account.signup.BlueberrySignUpFragment
import com.ralvevex.app13478.fragment.account.usernamephonesetter.BlueberryUserDataInputDialog
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13478.fragment.addon.BlueberryAddonFragment
import com.ralvevex.app13478.fragment.chat.history.BlueberryChatHistoryFragment
import com.ralvevex.app13478.fragment.chat.room.BlueberryChatRoomFragment
import com.ralvevex.app13478.fragment.chat.search.BlueberryChatSearchFragment
import com.ralvevex.app13478.fragment.events.calendar.BlueberryEventCalendarFragment
import com.ralvevex.app13478.fragment.events.details.BlueberryEventDetailsFragment
import com.ralvevex.app13478.fragment.events.list.BlueberryEventsFragment
import com.ralvevex.app13478.fragment.history.myappointmentinfo.BlueberryMyAppointmentInfoFragment
import com.ralvevex.app13478.fragment.history.mypurchaseinfo.BlueberryMyPurchaseInfoFragment
import com.ralvevex.app13478.fragment.profile.myprofile.blueberry.BlueberryMyProfileFragment
import com.ralvevex.app13478.fragment.profile.userprofile.BlueberryUserProfileFragment
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.decoration.VerticalSpaceItemDecoration
import com.ralvevex.app13478.recycler.holder.chat.message.myfile.BlueberryMySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mylocation.BlueberryMyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mymessage.BlueberryMyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio.BlueberryMySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage.BlueberryMySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo.BlueberryMySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio.BlueberrySomebodySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage.BlueberrySomebodySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo.BlueberrySomebodySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.event.calendar.BlueberryEventCalendarItemViewHolder
import com.ralvevex.app13478.recycler.holder.history.appointment.BlueberryMyAppointmentListViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct.BlueberryMyPurchaseInfoProductViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist.BlueberryMyPurchaseListViewHolder
import com.ralvevex.app13478.recycler.holder.history.wish.BlueberryMyWishListViewHolder
import com.ralvevex.app13478.recycler.holder.page.itemsingle.BlueberryItemSinglePageViewHolder
import com.ralvevex.app13478.util.colorizeButtons
import com.ralvevex.app13478.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13478.util.extension.android.inflate
import com.ralvevex.app13478.util.extension.android.visibleIf
import com.ralvevex.app13478.util.stylefactory.roundCheckbox

/**
 * Every member is an override of AbstractMainTemplate, so code written against the abstract type
 * gets Blueberry layouts, holders and fragments without knowing this class.
 */
class BlueberryMainTemplate : AbstractMainTemplate() {

    /**
     * Layout id for the app's about-data item, handed back unchanged to whichever screen inflates
     * it.
     */
    override fun getAppDataLayoutId(): Int
        = R.layout.item_blueberry_about_data

    /**
     * Layout id for a schedule row; this class never inflates it itself.
     */
    override fun getScheduleLayoutId(): Int
        = R.layout.item_blueberry_schedule

    /**
     * The round background resource is set first, and colorizeButtons then runs on the button with
     * that background already in place, using the brand color from the MenuController.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.setBackgroundResource(R.drawable.background_round_btn)
        colorizeButtons(menuController.brandColor, button)
    }

    override fun initStrokeButton(button: Button, menuController: MenuController) {
    }

    /* EVENT */
    override fun createEventsFragment(): BlueberryEventsFragment =
            BlueberryEventsFragment.newInstance()

    /**
     * The event id is forwarded as-is to the details fragment's factory, so the fragment decides
     * how an unknown id is handled.
     */
    override fun createEventDetailsFragment(eventId: Long): BlueberryEventDetailsFragment =
            BlueberryEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): BlueberryEventCalendarFragment =
            BlueberryEventCalendarFragment.newInstance()

    /**
     * Inflates the Blueberry calendar cell into the parent and hands the holder the
     * MenuController; any themed drawing of the cell happens inside the holder.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryEventCalendarItemViewHolder =
            BlueberryEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_blueberry), menuController)

    /* PROFILE */
    override fun createEditProfileFragment(): BlueberryEditProfileFragment =
            BlueberryEditProfileFragment.newInstance()

    /* CHAT */
    override fun createChatHistoryFragment(): BlueberryChatHistoryFragment =
            BlueberryChatHistoryFragment.newInstance()

    /**
     * Chat search screen; its rows come from the layouts returned by the getChatSearch*LayoutId
     * methods further down.
     */
    override fun createChatSearchFragment(): BlueberryChatSearchFragment =
            BlueberryChatSearchFragment.newInstance()

    /**
     * The conversation data is forwarded to the room fragment's factory and is not inspected here.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): BlueberryChatRoomFragment =
            BlueberryChatRoomFragment.newInstance(conversationData)

    /**
     * Same layout as getChatSearchConversationItemLayoutId, so conversation rows look the same in
     * history and in search.
     */
    override fun getConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    /**
     * Passes isMineMsg to visibleIf on the photo card; the safe call means a row whose layout has
     * no photo card is simply skipped.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visibleIf(isMineMsg)
    }

    override fun getChatRoomAttachmentIcon(): Int = R.drawable.ic_plus_circle
    override fun getChatRoomMicroIcon(): Int = R.drawable.ic_record_mic

    override fun getChatRoomMessageEditTextBackground(): Int = 0

    /**
     * Holders for the user's own messages receive the MessagesActionCallback, so clicks on them
     * can be reported back to the adapter. The holders for other people's messages below take no
     * callback.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyMessageViewHolder =
            BlueberryMyMessageViewHolder(parent.inflate(R.layout.item_my_message_blueberry), menuController, onMessageItemClicked)

    /**
     * For other people's text messages only a layout id is returned, so the adapter builds that
     * holder itself instead of calling a factory here.
     */
    override fun getChatRoomSomebodyMessageLayoutId(): Int = R.layout.item_somebody_message_blueberry

    /**
     * Always plain white; unlike the brand-colored elements, this color does not come from the
     * MenuController.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int = Color.WHITE

    /**
     * The mine and other drawable groups each offer a top, a middle, a bottom and a single
     * variant. A message picks its variant by its place in a run of consecutive messages.
     */
    override fun getChatRoomMineTopBgDrawable(): Int = R.drawable.chat_mine_top_msg_bg

    override fun getChatRoomMineMiddleBgDrawable(): Int = R.drawable.chat_mine_middle_msg_bg

    override fun getChatRoomMineBottomBgDrawable(): Int = R.drawable.chat_mine_bottom_msg_bg

    override fun getChatRoomMineSingleBgDrawable(): Int = R.drawable.chat_mine_single_msg_bg

    override fun getChatRoomOtherTopBgDrawable(): Int = R.drawable.chat_other_top_msg_bg

    override fun getChatRoomOtherMiddleBgDrawable(): Int = R.drawable.chat_other_middle_msg_bg

    override fun getChatRoomOtherBottomBgDrawable(): Int = R.drawable.chat_other_bottom_msg_bg

    override fun getChatRoomOtherSingleBgDrawable(): Int = R.drawable.chat_mine_single_msg_bg

    /**
     * Layout for the date rows placed between chat messages.
     */
    override fun getChatRoomDateLayoutId(): Int = R.layout.item_chat_date_blueberry

    override fun getChatSearchUserItemLayoutId(): Int = R.layout.item_search_user_blueberry

    /**
     * Search results use three row kinds: user rows, conversation rows and the delimiter row from
     * the next method.
     */
    override fun getChatSearchConversationItemLayoutId(): Int = R.layout.item_blueberry_search_conversation

    override fun getChatSearchDelimiterLayoutId(): Int = R.layout.item_chat_search_delimeter_blueberry

    /**
     * Resources.getDimension returns the dimension already converted to pixels for the current
     * display, as a Float, so callers can use the value directly as a pixel radius.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float =
            context.resources.getDimension(R.dimen.chat_room_message_corner_radius_blueberry)

    /**
     * Media holders come in mine/somebody pairs for image, audio, location, video and file. In
     * each pair only the mine holder takes the action callback, and each holder inflates its own
     * Blueberry layout.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleImageMessageViewHolder =
            BlueberryMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleImageMessageViewHolder =
            BlueberrySomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_blueberry), menuController)

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleAudioMessageViewHolder =
            BlueberryMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleAudioMessageViewHolder =
            BlueberrySomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_blueberry), menuController)

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMyLocationMessageViewHolder =
            BlueberryMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodyLocationMessageViewHolder =
            BlueberrySomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_blueberry), menuController)

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleVideoMessageViewHolder =
            BlueberryMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleVideoMessageViewHolder =
            BlueberrySomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_blueberry), menuController)

    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BlueberryMySingleFileMessageViewHolder =
            BlueberryMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_blueberry), menuController, onMessageItemClicked)

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BlueberrySomebodySingleFileMessageViewHolder =
            BlueberrySomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_blueberry), menuController)

    /**
     * Drawable shown in place of an image that has not loaded or is missing.
     */
    override fun getPlaceholderImage(): Int = R.drawable.ic_blueberry_placeholder

    /* ABOUT US */
    override fun createAboutUsFragment(appId: Int): BlueberryAboutUsFragment =
            BlueberryAboutUsFragment.newInstance(appId)

    /* ADDON PAGE */
    override fun createAddonFragment(itemId: Int): BlueberryAddonFragment =
            BlueberryAddonFragment.newInstance(itemId)

    /* SINGLE PAGE */
    override fun getItemTextLinkLayoutId(): Int = R.layout.item_section_text_link_blueberry

    /**
     * Holder for one section of a single page, styled through the passed MenuController.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryItemSinglePageViewHolder =
            BlueberryItemSinglePageViewHolder(parent.inflate(R.layout.item_single_page_section_blueberry), menuController)

    override fun getItemMultiSelectionLayoutId(): Int = R.layout.item_multi_section_layout_blueberry

    /**
     * The round checkbox drawable is built from the view's own context and the brand color. It
     * goes in the end slot of the relative compound drawables (start, top, end, bottom), which is
     * the right side in left-to-right layouts and the left side in right-to-left ones, and it is
     * drawn at its intrinsic size.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.context.let {
            checkedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    roundCheckbox(it, menuController.brandColor), null)
        }
    }

    /* ACCOUNT */
    override fun createUserNamePhonePopup(): BlueberryUserDataInputDialog =
            BlueberryUserDataInputDialog.newInstance()

    /**
     * The listener passed in lets the sign-up screen report a finished login back to the caller.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BlueberrySignUpFragment =
            BlueberrySignUpFragment.newInstance(onLoginCompletedListener)

    override fun getForgotPasswordFragment(): BlueberryForgotPasswordFragment =
            BlueberryForgotPasswordFragment.newInstance()

    /**
     * Not Blueberry-specific: the shared web social login fragment is returned, wired to the same
     * completion listener as sign-up.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment =
            WebSocialLoginFragment.newInstance(onLoginCompletedListener)

    override fun createLoginPopupFragment(): BlueberryLoginDialogFragment =
            BlueberryLoginDialogFragment.newInstance()

    /**
     * The view's background shape is tinted with the brand color read from the BaseContract rather
     * than a MenuController.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.colorizeBackgroundShape(baseContract.brandColor)
    }

    /**
     * The tab index to focus is forwarded to the profile fragment's factory unchanged.
     */
    override fun createMyProfileFragment(focusTab: Int): BlueberryMyProfileFragment =
            BlueberryMyProfileFragment.newInstance(focusTab)

    override fun getTabLayoutId(): Int = R.layout.item_my_tab_category_blueberry

    // 0: my posts, 1: purchases, 2: appointments, 3: wishes
    override fun getTabIcon(categoryType: Int): Int {
        // Only 0 to 3 are mapped. For example, categoryType 2 yields the appointments icon, while
        // 4 or -1 throws IllegalArgumentException, so callers must pass one of the four known
        // categories.
        return when (categoryType) {
            0 -> R.drawable.ic_profile_my_posts
            1 -> R.drawable.ic_profile_purchases
            2 -> R.drawable.ic_profile_appointments
            3 -> R.drawable.ic_profile_wishes
            else -> throw IllegalArgumentException("CategoryType is not supported")
        }
    }

    /**
     * The user id is forwarded to the profile fragment's factory for another user's profile.
     */
    override fun createUserProfileFragment(userId: Int): BlueberryUserProfileFragment =
            BlueberryUserProfileFragment.newInstance(userId)

    /**
     * The feed and the wish list share this swipeable layout; they differ only in item decoration
     * and holders.
     */
    override fun getMyFeedListFragmentLayoutId(): Int = R.layout.fragment_swipable_layout_blueberry

    /**
     * The feed gets vertical spacing between items, while the wish list gets no decoration.
     */
    override fun createMyFeedListItemDecoration(context: Context): VerticalSpaceItemDecoration =
            VerticalSpaceItemDecoration(context)

    /**
     * The purchase list and the appointment list share one history recycler layout.
     */
    override fun getMyPurchaseListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    /**
     * Unlike the other history holders, the purchase list holder takes no MenuController, only the
     * inflated row.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BlueberryMyPurchaseListViewHolder =
            BlueberryMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_blueberry))

    override fun createMyPurchaseInfoFragment(purchaseId: Int): BlueberryMyPurchaseInfoFragment =
            BlueberryMyPurchaseInfoFragment.newInstance(purchaseId)

    /**
     * One product line inside a purchase's details; each ingredient row of that product uses the
     * layout from the next method.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyPurchaseInfoProductViewHolder =
            BlueberryMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_blueberry), menuController)

    override fun getPurchaseInfoProductIngredientLayoutId(): Int = R.layout.item_purchase_info_ingredient_blueberry

    /**
     * Each appointment row is inflated into the parent and given the MenuController for its
     * styling.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyAppointmentListViewHolder =
            BlueberryMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_blueberry), menuController)

    override fun getMyAppointmentsListFragmentLayoutId(): Int = R.layout.fragment_history_recycler_layout_blueberry

    /**
     * The appointment id is forwarded to the info fragment's factory, whose screen lists staff and
     * services with the two layouts below.
     */
    override fun createMyAppointmentInfoFragment(appointmentId: Int): BlueberryMyAppointmentInfoFragment =
            BlueberryMyAppointmentInfoFragment.newInstance(appointmentId)

    override fun getMyAppointmentInfoStaffItemLayoutId(): Int = R.layout.item_my_appointment_info_staff_blueberry

    override fun getMyAppointmentInfoServiceItemLayoutId(): Int = R.layout.item_my_appointment_info_service_blueberry

    override fun getMyWishListFragmentLayoutId(): Int = R.layout.fragment_swipable_layout_blueberry

    /**
     * Nothing? has null as its only value and is a subtype of every nullable type, so it can
     * narrow the inherited return type. Callers always receive null, meaning no decoration is
     * added to the wish list.
     */
    override fun getMyWishListItemDecoration(context: Context): Nothing? = null

    /**
     * Each wish row is inflated into the parent and given the MenuController.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryMyWishListViewHolder =
            BlueberryMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_blueberry), menuController)
}
