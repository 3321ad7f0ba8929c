/*
 * Gives the "substance" look to the screens the abstract main template covers. It maps each hook
 * of AbstractMainTemplate to a substance layout or drawable resource id, or to a new substance
 * fragment or view holder. It also restyles buttons and views that callers pass in. Brand color
 * and gradient are not stored here: each styling call reads them from the MenuController or
 * BaseContract argument. View-holder builders inflate a substance layout into the parent they are
 * given and wrap it in the matching holder class. Most overrides narrow the abstract return type
 * to the concrete substance class.
 */
package com.ralvevex.app13478.model.template.substance

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.base.BaseContract
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.fragment.about.aboutus.SubstanceAboutUsFragment
import com.ralvevex.app13478.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13478.fragment.account.editprofile.SubstanceEditProfileFragment
import com.ralvevex.app13478.fragment.account.forgotpassword.SubstanceForgotPasswordFragment
import com.ralvevex.app13478.fragment.account.logindialog.SubstanceLoginDialogFragment
import com.ralvevex.app13478.fragment.account.signup.SubstanceSignUpFragment
import com.ralvevex.app13478.fragment.account.usernamephonesetter.SubstanceUserDataInputDialog
import com.ralvevex.app13478.fragment.account.websociallogin.WebSocialLoginFragment
import com.ralvevex.app13478.fragment.addon.SubstanceAddonFragment
import com.ralvevex.app13478.fragment.chat.history.SubstanceChatHistoryFragment
import com.ralvevex.app13478.fragment.chat.room.SubstanceChatRoomFragment
import com.ralvevex.app13478.fragment.chat.search.SubstanceChatSearchFragment
import com.ralvevex.app13478.fragment.events.calendar.SubstanceEventCalendarFragment
import com.ralvevex.app13478.fragment.events.details.SubstanceEventDetailsFragment
import com.ralvevex.app13478.fragment.events.list.SubstanceEventsFragment
import com.ralvevex.app13478.fragment.history.myappointmentinfo.SubstanceMyAppointmentInfoFragment
import com.ralvevex.app13478.fragment.history.mypurchaseinfo.SubstanceMyPurchaseInfoFragment
import com.ralvevex.app13478.fragment.profile.myprofile.substance.SubstanceMyProfileFragment
import com.ralvevex.app13478.fragment.profile.userprofile.SubstanceUserProfileFragment
import com.ralvevex.app13478.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13478.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13478.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13478.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app13478.recycler.holder.chat.message.myfile.SubstanceMySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mylocation.SubstanceMyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mymessage.SubstanceMyMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleaudio.SubstanceMySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysingleimage.SubstanceMySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.mysinglevideo.SubstanceMySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodyfile.SubstanceSomebodySingleFileMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodylocation.SubstanceSomebodyLocationMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleaudio.SubstanceSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysingleimage.SubstanceSomebodySingleImageMessageViewHolder
import com.ralvevex.app13478.recycler.holder.chat.message.somebodysinglevideo.SubstanceSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13478.recycler.holder.event.calendar.SubstanceEventCalendarItemViewHolder
import com.ralvevex.app13478.recycler.holder.history.appointment.SubstanceMyAppointmentListViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaseinfoproduct.SubstanceMyPurchaseInfoProductViewHolder
import com.ralvevex.app13478.recycler.holder.history.purchase.purchaselist.SubstanceMyPurchaseListViewHolder
import com.ralvevex.app13478.recycler.holder.history.wish.SubstanceMyWishListViewHolder
import com.ralvevex.app13478.recycler.holder.page.itemsingle.SubstanceItemSinglePageViewHolder
import com.ralvevex.app13478.util.extension.android.inflate
import com.ralvevex.app13478.util.extension.android.visible
import com.ralvevex.app13478.util.stylefactory.substanceButtonBg
import com.ralvevex.app13478.util.stylefactory.substanceButtonStrokeBg

/**
 * Declares no fields, so the result of every override depends only on its arguments and the
 * resources. Any number of callers can share one instance, and the order of calls does not matter.
 */
class SubstanceMainTemplate : AbstractMainTemplate() {

    /**
     * Layout id only; AbstractMainTemplate or its callers do the inflating.
     */
    override fun getItemTextLinkLayoutId() = R.layout.item_section_text_link_substance

    override fun getItemMultiSelectionLayoutId() = R.layout.item_multi_section_layout_substance

    override fun createAddonFragment(itemId: Int) = SubstanceAddonFragment.newInstance(itemId)

    override fun getScheduleLayoutId() = R.layout.item_substance_schedule

    override fun getAppDataLayoutId() = R.layout.item_substance_about_data

    override fun getTabLayoutId() = R.layout.item_my_tab_category_substance

    /**
     * Returns -1 for every categoryType and never looks at its argument. No category gets a
     * resource id from this template, so callers must handle -1 before using it as a drawable id.
     */
    override fun getTabIcon(categoryType: Int) = -1

    override fun getPlaceholderImage() = R.drawable.ic_substance_placeholder

    /**
     * The purchase list and the appointment list below use the same layout resource. Editing that
     * layout changes both screens, and it must contain the views both fragments look up.
     */
    override fun getMyPurchaseListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    override fun getMyAppointmentsListFragmentLayoutId() = R.layout.fragment_history_recycler_layout_substance

    override fun getMyWishListFragmentLayoutId() = R.layout.fragment_my_wish_substance

    override fun getMyFeedListFragmentLayoutId() = R.layout.fragment_profile_feed_layout_substance

    /**
     * Replaces the whole background with a drawable built by substanceButtonBg from the brand
     * gradient, which also drops any background set in XML. The text color is left as it is,
     * unlike in initStrokeButton.
     */
    override fun initButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonBg(button.resources, menuController.brandGradient)
    }

    /**
     * Uses the stroke version of the brand-gradient background. It also sets the text color to the
     * fixed substance primary color taken from resources, not from the brand.
     */
    override fun initStrokeButton(button: Button, menuController: MenuController) {
        button.background = substanceButtonStrokeBg(button.resources, menuController.brandGradient)
        button.setTextColor(ContextCompat.getColor(button.context, R.color.text_color_primary_substance))
    }

    /**
     * Ignores menuController. The four arguments of setCompoundDrawablesWithIntrinsicBounds are
     * left, top, right, bottom resource ids, and 0 means no drawable. Only the right slot gets
     * selector_share_button, and any left, top or bottom drawables already on the view are
     * cleared.
     */
    override fun initAddonSendByEmailCheckBox(checkedTextView: CheckedTextView, menuController: MenuController) {
        checkedTextView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.selector_share_button, 0
        )
    }

    /**
     * Each create* factory returns a new fragment from the class's newInstance, so callers get a
     * separate instance on every call.
     */
    override fun createEventsFragment(): SubstanceEventsFragment = SubstanceEventsFragment.newInstance()

    override fun createEventDetailsFragment(eventId: Long) = SubstanceEventDetailsFragment.newInstance(eventId)

    override fun createEventCalendarFragment(): SubstanceEventCalendarFragment = SubstanceEventCalendarFragment.newInstance()

    override fun createEditProfileFragment(): SubstanceEditProfileFragment {
        return SubstanceEditProfileFragment.newInstance()
    }

    /**
     * Inflates the single-page section layout into the given parent and passes the menuController
     * to the holder for brand styling.
     */
    override fun getItemSinglePageViewHolder(menuController: MenuController, parent: ViewGroup):
            SubstanceItemSinglePageViewHolder {
        return SubstanceItemSinglePageViewHolder(parent.inflate(
                        R.layout.item_single_page_section_substance), menuController)
    }

    /**
     * Same inflate-and-wrap pattern as the single-page holder, using the substance calendar item
     * layout.
     */
    override fun createCalendarRecyclerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceEventCalendarItemViewHolder {
        return SubstanceEventCalendarItemViewHolder(parent.inflate(R.layout.item_event_calendar_substance), menuController)
    }

    override fun getChatRoomAttachmentIcon(): Int {
        return R.drawable.ic_attachment_subsance
    }

    /**
     * All four "mine" bubble positions (top, middle, bottom, single) return the same drawable. In
     * this style, my messages look the same whatever their place in a run of grouped messages. To
     * tell positions apart, change the four getters together.
     */
    override fun getChatRoomMineMiddleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineSingleBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomMineBottomBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    /**
     * All four "other" bubble positions (top, middle, bottom, single) likewise share one drawable,
     * separate from the "mine" one.
     */
    override fun getChatRoomOtherMiddleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherSingleBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomOtherBottomBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomMineTopBgDrawable(): Int {
        return R.drawable.chat_mine_msg_bg_substance
    }

    override fun getChatRoomOtherTopBgDrawable(): Int {
        return R.drawable.chat_other_msg_bg_substance
    }

    override fun getChatRoomSomebodyMessageLayoutId(): Int {
        return R.layout.item_somebody_message_substance
    }

    override fun getChatRoomDateLayoutId(): Int {
        return R.layout.item_chat_date_substance
    }

    override fun createChatHistoryFragment(): SubstanceChatHistoryFragment = SubstanceChatHistoryFragment.newInstance()

    /**
     * Returns the same layout as getChatSearchConversationItemLayoutId, so chat history rows and
     * search result rows share one look.
     */
    override fun getConversationItemLayoutId(): Int {
        return R.layout.item_substance_search_conversation
    }

    override fun createChatSearchFragment(): SubstanceChatSearchFragment = SubstanceChatSearchFragment.newInstance()

    /**
     * Passes the conversation data straight to the fragment factory; this method does not read or
     * check it.
     */
    override fun createChatRoomFragment(conversationData: ChatConversationData): SubstanceChatRoomFragment {
        return SubstanceChatRoomFragment.newInstance(conversationData)
    }

    override fun getChatRoomMicroIcon(): Int {
        return R.drawable.ic_microphone_substance
    }

    override fun getChatRoomMessageEditTextBackground(): Int {
        return R.drawable.background_profile_edit_edittext_substance
    }

    /**
     * Same conversation layout as getConversationItemLayoutId above.
     */
    override fun getChatSearchConversationItemLayoutId() = R.layout.item_substance_search_conversation

    /**
     * The delimiter layout separates groups of results in chat search; the resource name keeps its
     * own spelling.
     */
    override fun getChatSearchDelimiterLayoutId() = R.layout.item_chat_search_delimeter_substance

    override fun getChatSearchUserItemLayoutId() = R.layout.item_search_user_substance

    /**
     * Takes the bubble color for other people's messages from the brand color at call time, not
     * from a fixed color resource. A brand change therefore shows up on the next bind.
     */
    override fun getChatRoomSomebodyMessageBackgroundColor(menuController: MenuController): Int {
        return menuController.brandColor
    }

    /**
     * Ignores isMineMsg and makes the photo visible for both my messages and others'. The safe
     * call makes a null CardView a no-op.
     */
    override fun setUserPhotoVisibility(isMineMsg: Boolean, userPhoto: CardView?) {
        userPhoto?.visible()
    }

    /**
     * Message holders on the "my" side receive the MessagesActionCallback, while the matching
     * "somebody" holders below are built without it.
     */
    override fun getChatRoomMyMessageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyMessageViewHolder {
        return SubstanceMyMessageViewHolder(parent.inflate(R.layout.item_my_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * Resources.getDimension converts the dimen resource into a Float in pixels for the current
     * display metrics. The value is not in dp units.
     */
    override fun getChatRoomImgCornerRadiusDp(context: Context): Float {
        return context.resources.getDimension(R.dimen.chat_room_message_corner_radius_substance)
    }

    override fun createAboutUsFragment(appId: Int) = SubstanceAboutUsFragment.newInstance(appId)

    override fun createUserNamePhonePopup(): SubstanceUserDataInputDialog {
        return SubstanceUserDataInputDialog.newInstance()
    }

    /**
     * Passes the login-completed listener to the sign-up fragment so that it can report a finished
     * login back to the caller.
     */
    override fun getSignUpFragment(onLoginCompletedListener: OnLoginCompletedListener):
            SubstanceSignUpFragment {
        return SubstanceSignUpFragment.newInstance(onLoginCompletedListener)
    }

    override fun getForgotPasswordFragment(): SubstanceForgotPasswordFragment {
        return SubstanceForgotPasswordFragment.newInstance()
    }

    /**
     * Returns the shared WebSocialLoginFragment type rather than a substance subclass, and
     * forwards the same login listener.
     */
    override fun getWebSocialLoginFragment(onLoginCompletedListener: OnLoginCompletedListener):
            WebSocialLoginFragment {
        return WebSocialLoginFragment.newInstance(onLoginCompletedListener)
    }

    override fun createLoginPopupFragment(): SubstanceLoginDialogFragment {
        return SubstanceLoginDialogFragment.newInstance()
    }

    /**
     * Reads the brand gradient from a BaseContract rather than a MenuController. It calls the same
     * substanceButtonBg helper as initButton, with background_social_login passed as an extra
     * drawable resource, and overwrites the view's current background.
     */
    override fun loadViewBackground(view: View, baseContract: BaseContract) {
        view.background = substanceButtonBg(view.resources, baseContract.brandGradient,
                R.drawable.background_social_login)

    }

    override fun createMyProfileFragment(focusTab: Int): SubstanceMyProfileFragment {
        return SubstanceMyProfileFragment.newInstance(focusTab)
    }

    override fun createUserProfileFragment(userId: Int): SubstanceUserProfileFragment {
        return SubstanceUserProfileFragment.newInstance(userId)
    }

    /**
     * ContextCompat.getDrawable returns a nullable Drawable. The !! turns a null result into a
     * NullPointerException here, before a null can reach LineDividerItemDecorator.
     */
    override fun createMyFeedListItemDecoration(context: Context): LineDividerItemDecorator {
        val drawable = ContextCompat.getDrawable(context, R.drawable.recycler_substance_feed_line_divider)
        return LineDividerItemDecorator(drawable!!)
    }

    /**
     * Unlike most holder builders in this template, the purchase list holder gets no
     * MenuController, only the inflated item view.
     */
    override fun createPurchaseListAdapterViewHolder(parent: ViewGroup): SubstanceMyPurchaseListViewHolder {
        return SubstanceMyPurchaseListViewHolder(parent.inflate(R.layout.item_purchase_history_substance))
    }

    /**
     * Layout for one ingredient row inside a purchased product on the purchase info screen.
     */
    override fun getPurchaseInfoProductIngredientLayoutId() = R.layout.item_purchase_info_ingredient_substance

    override fun createMyPurchaseInfoFragment(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
        return SubstanceMyPurchaseInfoFragment.newInstance(purchaseId)
    }

    /**
     * Inflates the purchased-product row and hands the menuController to the holder.
     */
    override fun createMyPurchaseInfoProductAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyPurchaseInfoProductViewHolder {
        return SubstanceMyPurchaseInfoProductViewHolder(parent.inflate(R.layout.item_purchase_info_product_substance), menuController)
    }

    /**
     * Inflates the appointment row and hands the menuController to the holder.
     */
    override fun createMyAppointmentListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyAppointmentListViewHolder {
        return SubstanceMyAppointmentListViewHolder(parent.inflate(R.layout.item_my_appointment_substance), menuController)
    }

    /**
     * Appointment info uses separate row layouts for services and for staff; this is the service
     * one.
     */
    override fun getMyAppointmentInfoServiceItemLayoutId() = R.layout.item_my_appointment_info_service_substance

    override fun getMyAppointmentInfoStaffItemLayoutId() = R.layout.item_my_appointment_info_staff_substance

    override fun createMyAppointmentInfoFragment(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
        return SubstanceMyAppointmentInfoFragment.newInstance(appointmentId)
    }

    /**
     * Uses the shared profile divider drawable, not the substance feed divider used by
     * createMyFeedListItemDecoration. The return type stays at RecyclerView.ItemDecoration, and !!
     * throws the same NullPointerException on a null drawable.
     */
    override fun getMyWishListItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val drawable = ContextCompat.getDrawable(context, R.drawable.recycler_profile_line_divider)
        return LineDividerItemDecorator(drawable!!)
    }

    /**
     * Inflates the wish-list row and hands the menuController to the holder.
     */
    override fun createMyWishListAdapterViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceMyWishListViewHolder {
        return SubstanceMyWishListViewHolder(parent.inflate(R.layout.item_my_wish_substance), menuController)
    }

    /**
     * Each media kind (image, audio, location, video, file) has a "my" and a "somebody" builder.
     * The "my" holder gets the inflated view, the menuController and the MessagesActionCallback.
     * The "somebody" holder gets only the view and the menuController.
     */
    override fun getChatRoomMySingleImageViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleImageMessageViewHolder {
        return SubstanceMySingleImageMessageViewHolder(parent.inflate(R.layout.item_my_single_image_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleImageViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleImageMessageViewHolder {
        return SubstanceSomebodySingleImageMessageViewHolder(parent.inflate(R.layout.item_somebody_single_image_message_substance), menuController)
    }

    override fun getChatRoomMySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleAudioMessageViewHolder {
        return SubstanceMySingleAudioMessageViewHolder(parent.inflate(R.layout.item_my_single_audio_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * The audio pair follows the same rule: only the "my" variant above receives the action
     * callback.
     */
    override fun getChatRoomSomebodySingleAudioViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleAudioMessageViewHolder {
        return SubstanceSomebodySingleAudioMessageViewHolder(parent.inflate(R.layout.item_somebody_single_audio_message_substance), menuController)
    }

    override fun getChatRoomMyLocationViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMyLocationMessageViewHolder {
        return SubstanceMyLocationMessageViewHolder(parent.inflate(R.layout.item_my_location_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * The incoming location holder gets no callback, so any message actions come only from the
     * "my" variant.
     */
    override fun getChatRoomSomebodyLocationViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodyLocationMessageViewHolder {
        return SubstanceSomebodyLocationMessageViewHolder(parent.inflate(R.layout.item_somebody_location_message_substance), menuController)
    }

    override fun getChatRoomMyVideoViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleVideoMessageViewHolder {
        return SubstanceMySingleVideoMessageViewHolder(parent.inflate(R.layout.item_my_single_video_message_substance), menuController, onMessageItemClicked)
    }

    /**
     * The incoming video holder is built from its own substance layout, with the menuController
     * and no callback.
     */
    override fun getChatRoomSomebodyVideoViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleVideoMessageViewHolder {
        return SubstanceSomebodySingleVideoMessageViewHolder(parent.inflate(R.layout.item_somebody_single_video_message_substance), menuController)
    }

    /**
     * The file message pair ends the list of media builders and keeps the same split: the callback
     * goes to the "my" holder only.
     */
    override fun getChatRoomMySingleFileViewHolder(menuController: MenuController, parent: ViewGroup, onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback): SubstanceMySingleFileMessageViewHolder {
        return SubstanceMySingleFileMessageViewHolder(parent.inflate(R.layout.item_my_single_file_message_substance), menuController, onMessageItemClicked)
    }

    override fun getChatRoomSomebodySingleFileViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceSomebodySingleFileMessageViewHolder {
        return SubstanceSomebodySingleFileMessageViewHolder(parent.inflate(R.layout.item_somebody_single_file_message_substance), menuController)
    }

}
