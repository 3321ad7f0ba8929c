/*
 * Declares the contract that a main UI template must meet. Each abstract member supplies one thing
 * for a screen area: a fragment, a RecyclerView view holder, a layout or drawable resource ID, an
 * item decoration or a styling step. The areas are events, profiles, chat, account dialogs,
 * purchase and appointment history, add-ons and single pages. The class has no fields and no
 * member calls another, so nothing here fixes an order of calls. Factories receive the data a
 * screen needs as arguments (IDs, a ChatConversationData, a login listener) and return base types,
 * so the caller sees only those base types.
 */
package com.ralvevex.app13478.model.template.abstracttemplate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13478.fragment.account.forgotpassword.BaseForgotPasswordFragment
import com.ralvevex.app13478.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13478.fragment.account.signup.BaseSignUpFragment
import com.ralvevex.app13478.fragment.account.usernamephonesetter.BaseUserDataInputDialog
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13478.fragment.addon.BaseAddonFragment
import com.ralvevex.app13478.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13478.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13478.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13478.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13478.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13478.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13478.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13478.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder
import com.ralvevex.app13478.recycler.holder.history.appointment.BaseMyAppointmentListViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder
import com.ralvevex.app13478.recycler.holder.history.wish.BaseMyWishListViewHolder
import com.ralvevex.app13478.recycler.holder.page.itemsingle.BaseItemSinglePageViewHolder

/**
 * Has no constructor parameters and no fields, and every member below is abstract, so a subclass
 * has to override all of them before it can be instantiated.
 */
abstract class AbstractMainTemplate {

    /**
     * Returns Unit, so any background has to be applied to the given view in place; the
     * BaseContract is passed in alongside the view.
     */
    abstract fun loadViewBackground(view: View, baseContract: BaseContract)

    abstract fun getTabIcon(categoryType: Int): Int

    /**
     * Takes the MenuController before the parent ViewGroup, the reverse of the appointment and
     * wish-list holder factories below. Because the two types differ, swapping them is a compile
     * error rather than a silent mix-up.
     */
    abstract fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): BaseEventCalendarItemViewHolder

    abstract fun createEventsFragment(): BaseEventsFragment

    abstract fun createEventCalendarFragment(): BaseEventCalendarFragment

    /**
     * Takes a Long event ID, while the user, about-us, add-on, purchase and appointment factories
     * take Int IDs.
     */
    abstract fun createEventDetailsFragment(eventId: Long): BaseEventDetailsFragment

    abstract fun getScheduleLayoutId(): Int

    abstract fun createUserProfileFragment(userId: Int): BaseUserProfileFragment

    abstract fun getChatSearchUserItemLayoutId(): Int

    abstract fun getChatSearchConversationItemLayoutId(): Int

    abstract fun getChatSearchDelimiterLayoutId(): Int

    abstract fun createChatSearchFragment(): BaseChatSearchFragment

    abstract fun getConversationItemLayoutId(): Int

    @DrawableRes
    abstract fun getPlaceholderImage(): Int

    /**
     * The default focusTab of 0 is declared on the abstract function, and Kotlin forbids an
     * override from restating a default. Every implementation therefore receives 0 when a caller
     * omits the argument.
     */
    abstract fun createMyProfileFragment(focusTab: Int = 0): BaseMyProfileFragment

    abstract fun getTabLayoutId(): Int

    abstract fun createEditProfileFragment(): BaseEditProfileFragment

    abstract fun createAboutUsFragment(appId: Int): BaseAboutUsFragment

    abstract fun getMyAppointmentsListFragmentLayoutId(): Int

    abstract fun getMyAppointmentInfoStaffItemLayoutId(): Int

    abstract fun getMyAppointmentInfoServiceItemLayoutId(): Int

    abstract fun getMyPurchaseListFragmentLayoutId(): Int

    abstract fun getPurchaseInfoProductIngredientLayoutId(): Int

    /**
     * The return type is nullable, so an implementation may return null and the caller has to
     * handle the case where there is no decoration.
     */
    abstract fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun getMyWishListFragmentLayoutId(): Int

    abstract fun getMyFeedListFragmentLayoutId(): Int

    /**
     * Like the wish-list getter, this returns a nullable decoration, although its name starts with
     * "create" rather than "get".
     */
    abstract fun createMyFeedListItemDecoration(context: Context): RecyclerView.ItemDecoration?

    abstract fun createAddonFragment(itemId: Int): BaseAddonFragment

    /**
     * AbstractShopTemplate declares its own createLoginDialogFragment with the same return type.
     * The two are independent members of different classes.
     */
    abstract fun createLoginPopupFragment(): BaseLoginDialogFragment

    /**
     * Receives the OnLoginCompletedListener when the fragment is built, and so does the web social
     * login factory; the forgot-password factory takes no listener.
     */
    abstract fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener): BaseSignUpFragment

    abstract fun getForgotPasswordFragment(): BaseForgotPasswordFragment

    abstract fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment

    abstract fun createUserNamePhonePopup(): BaseUserDataInputDialog

    @DrawableRes
    abstract fun getChatRoomAttachmentIcon(): Int

    @DrawableRes
    abstract fun getChatRoomMicroIcon(): Int

    @DrawableRes
    abstract fun getChatRoomMessageEditTextBackground(): Int

    abstract fun getChatRoomDateLayoutId(): Int

    /**
     * Eight bubble backgrounds follow: top, middle, bottom and single for the user's own messages,
     * then the same four for other participants. A subclass must return a drawable for all eight.
     */
    @DrawableRes
    abstract fun getChatRoomMineTopBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineMiddleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineBottomBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomMineSingleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherTopBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherMiddleBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherBottomBgDrawable(): Int

    @DrawableRes
    abstract fun getChatRoomOtherSingleBgDrawable(): Int

    /**
     * Holders for the user's own messages take a ChatRoomAdapter.MessagesActionCallback; the
     * holders for other people's messages below take none.
     */
    abstract fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyMessageViewHolder

    abstract fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleFileMessageViewHolder

    abstract fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleImageMessageViewHolder

    abstract fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleVideoMessageViewHolder

    abstract fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMySingleAudioMessageViewHolder

    abstract fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): BaseMyLocationMessageViewHolder

    /**
     * Plain text from others is the only message kind given as a layout ID rather than a view
     * holder factory, so inflating and binding that layout falls to the caller.
     */
    abstract fun getChatRoomSomebodyMessageLayoutId(): Int

    abstract fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleFileMessageViewHolder

    abstract fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleImageMessageViewHolder

    abstract fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleVideoMessageViewHolder

    abstract fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodySingleAudioMessageViewHolder

    abstract fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): BaseSomebodyLocationMessageViewHolder

    abstract fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyAppointmentListViewHolder

    abstract fun createPurchaseListAdapterViewHolder(parent: ViewGroup): BaseMyPurchaseListViewHolder

    abstract fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyWishListViewHolder

    abstract fun createChatHistoryFragment(): BaseChatHistoryFragment

    abstract fun createChatRoomFragment(conversationData: ChatConversationData): BaseChatRoomFragment

    @ColorInt
    abstract fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int

    /**
     * Takes a Context so an implementation can read resources. The name gives the unit as dp, so a
     * caller that needs pixels must scale by display density: for example, 8 dp at density 2.0 is
     * 16 px.
     */
    abstract fun getChatRoomImgCornerRadiusDp(context: Context): Float

    /**
     * The CardView is nullable, so an override has to cope with a missing photo view; isMineMsg
     * tells it whose message the view belongs to.
     */
    abstract fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?)

    abstract fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): BaseMyPurchaseInfoProductViewHolder

    abstract fun createMyPurchaseInfoFragment(purchaseId: Int): BaseMyPurchaseInfoFragment

    abstract fun createMyAppointmentInfoFragment(appointmentId: Int): BaseMyAppointmentInfoFragment

    abstract fun getItemTextLinkLayoutId(): Int

    abstract fun getItemMultiSelectionLayoutId(): Int

    abstract fun getAppDataLayoutId(): Int

    abstract fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup): BaseItemSinglePageViewHolder

    /**
     * These three hooks return Unit and style the view they are given in place, using the supplied
     * MenuController.
     */
    abstract fun initButton(button: Button, menuController: MenuController)

    abstract fun initStrokeButton(button: Button, menuController: MenuController)

    abstract fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController)

}
