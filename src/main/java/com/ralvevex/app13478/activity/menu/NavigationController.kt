/*
 * Declares the screen transitions available to code hosted by the menu activity; implementations
 * decide how each one is carried out. Each method takes only what its target screen needs, such as
 * an id, a model, or the ImageView that takes part in a shared-element transition.
 */
package com.ralvevex.app13478.activity.menu

import android.widget.ImageView
import com.ralvevex.app13478.model.account.usermodel.User
import com.ralvevex.app13478.model.booking.CalendarItem
import com.ralvevex.app13478.model.booking.bookingservice.BookingService
import com.ralvevex.app13478.model.chat.ChatInitialMessage
import com.ralvevex.app13478.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13478.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.file.geekFile.GeekFile
import com.ralvevex.app13478.model.gallery.Album
import com.ralvevex.app13478.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13478.model.settings.NavigationItem
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.productdetails.Description
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel

interface NavigationController {

    /**
     * Returns the navigation as a Runnable rather than performing it, so the caller decides when
     * it runs. addToBackStack is passed along to the navigation the Runnable performs.
     */
    fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable

    // special navigation methods

    fun goHomePage()

    fun goShopCategory()

    fun goShopCategory(category: ShopCategoryModel)

    fun goMyCart()

    fun goLoginSignIn()

    fun goMySettings()

    fun goMySettingsAfterLogin()

    fun goChangePassword()

    fun goLogOut()

    fun goBack()

    fun goEditProfile()

    fun goEditProfileAfterLogin()

    fun goAdminChatRoom()

    /**
     * initialMessage may be null, the same as the no-argument overload's case.
     */
    fun goAdminChatRoom(initialMessage: ChatInitialMessage?)

    fun goInitialChatRoom(user: NewUserConversationModel)

    fun goExistedChatRoom(conversation: ChatConversationModel)

    fun goProductDetails(id: Int)

    fun goAboutProduct(aboutProductModelList: List<Description>)

    fun goFinalize()

    /**
     * fromShop is passed through to goWebPaymentApproved, so the approval screen knows which flow
     * started the payment.
     */
    fun goWebPayment(url: String, fromShop: Boolean)

    fun goWebPaymentApproved(fromShop: Boolean)

    fun goPurchaseInfo(id: Int)

    fun goImageFullScreen(sharedImage: ImageView, imageName: String)

    /**
     * imageName may be null here, but videoName is required.
     */
    fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String)

    fun goSubProducts(product: ProductModel)

    fun goBookingServices(categoryId: Int, categoryName: String)

    fun goBookingAdditionalServices(bookingService: BookingService)

    /**
     * additionalServiceIds may be empty when no extras were chosen.
     */
    fun goBookingCalendar(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>)

    fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int)

    fun goAppointmentInfo(id: Int)

    fun goInitialChatRoom(user: User)

    fun attemptShowRateDialog()

    fun goPdfView(pdfFileName: String, title: String)

    fun goBusinessTermsOfUse(title: String)

    /**
     * Position indexes into items.
     */
    fun goGalleryItem(sharedImage: ImageView, items: List<AlbumFile>, position: Int)

    fun goGalleryAlbum(album: Album)

    /**
     * Unlike goGalleryItem, the shared image may be null here. position indexes into files.
     */
    fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int)

    fun goComments(feedModel: FeedModel)

    /**
     * Overloads of goComments cover feed posts and gallery items.
     */
    fun goComments(galleryItem: AlbumFile)

    fun goNewPost()

    fun goEditPost(feed: FeedModel)

    fun goFeedLikes(feedId: Int)

    fun goFeedReport(feedId: Int)

    fun goProfile(profileId: Int)

    fun goProfileWithTransition(userPhoto: ImageView, profileId: Int)

    fun goChatSearch()

    /**
     * eventId is nullable, so callers may navigate without an id.
     */
    fun goEventDetails(eventId: Long?)

    fun goEventsCalendar()

}
