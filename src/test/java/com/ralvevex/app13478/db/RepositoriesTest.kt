/*
 * Checks what survives on the device between presenter instances. Each test stores data through
 * one presenter or repository and reads it back through a new one. Presenters get their views as
 * fakeOf proxies. These either record what the presenter shows or pass calls on to a real
 * ImageCropActivity that supplies the members a screen would.
 */
package com.ralvevex.app13478.db

import android.content.Intent
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.activity.ImageCropActivity
import com.ralvevex.app13478.activity.menu.MenuPresenter
import com.ralvevex.app13478.db.model.feed.RCommentCounterModel
import com.ralvevex.app13478.db.model.feed.REditOwnerModel
import com.ralvevex.app13478.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13478.db.repository.feed.EditFeedRepository
import com.ralvevex.app13478.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app13478.fakeOf
import com.ralvevex.app13478.fragment.account.editprofile.BaseEditProfilePresenter
import com.ralvevex.app13478.fragment.chat.room.ChatRoomPresenter
import com.ralvevex.app13478.fragment.comments.FeedCommentsPresenter
import com.ralvevex.app13478.fragment.feed.newsfeed.BaseNewsFeedPresenter
import com.ralvevex.app13478.model.account.AccountSettings
import com.ralvevex.app13478.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13478.model.feed.EditFeedModel
import com.ralvevex.app13478.model.feed.FeedModel
import com.ralvevex.app13478.model.settings.AccountLanguage
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13478.model.tool.ProductCartManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * What the screens keep on the device through the Realm repositories: the cart, unsent chat
 * messages, the guest's settings and the changes waiting for the news feed.
 */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest : BackendTest() {

    /**
     * Built lazily, so ImageCropActivity is set up only in tests that touch host.
     */
    private val host by lazy {
        Robolectric.buildActivity(ImageCropActivity::class.java, Intent().putExtra("EXTRA_IMAGE_URI", "file:///none.png"))
                .setup().get()
    }

    /** The menu screen's presenter, on the host activity's members but with its own cart. */
    private fun menuPresenter(cart: ProductCartManager) = MenuPresenter(fakeOf { method, args ->
        if (method.name == "getProductCartManager") cart else method.invoke(host, *args)
    })

    /**
     * A new manager filled by a new presenter holds only what storeCart wrote, so each call reads
     * the stored cart.
     */
    private fun restoredCart() = ProductCartManager().also { menuPresenter(it).restoreCart() }.cart()

    @Test
    fun cartIsRestoredAfterReopeningUntilLinesAreRemoved() {
        val cart = ProductCartManager()
        // The first size carries its own price and a 25% discount; the second has neither.
        val sizes = arrayListOf(Dimension(11, prices = listOf(Price(1, 20.0)), discount = 25.0), Dimension(12))
        cart.addProduct(ProductModel(1, "Shirt", prices = listOf(Price(1, 30.0)), hasAnyDimension = true,
                dimensions = sizes, pickedDimension = sizes[0]))
        cart.addProduct(ProductModel(2, "Pizza", prices = listOf(Price(1, 8.0)),
                components = listOf(Component(5, prices = listOf(Price(1, 1.5)), selectedNotFreeCount = 2))).apply { fillPickedSubProducts() })
        // Raises the pizza line's quantity to 2.
        cart.incrementProductQuantity(cart.cart()[1])
        menuPresenter(cart).storeCart()

        val restored = restoredCart()
        assertEquals(cart.cart(), restored)
        // 15.0 matches the picked size's 20.0 less its 25% discount, and 22.0 matches (8.0 + 2 ×
        // 1.5) × 2 after the pizza's quantity was raised.
        assertEquals(listOf(15.0, 22.0), restored.map { it.totalPrice(1) })

        // setCart on a new manager stands for the app reopened with the restored cart.
        val reopened = ProductCartManager().apply { setCart(restored) }
        // Removing the shirt and storing again leaves only the pizza stored.
        reopened.removeProduct(restored[0])
        menuPresenter(reopened).storeCart()
        assertEquals(listOf("Pizza"), restoredCart().map { it.name })

        // Storing an empty cart replaces the old lines, so restoring gives an empty list.
        reopened.clear()
        menuPresenter(reopened).storeCart()
        assertTrue(restoredCart().isEmpty())
    }

    @Test
    fun unsentMessagesAreKeptPerConversationUntilSent() {
        val shown = ArrayList<List<*>>()
        // Each call builds a new presenter whose view fake records every list passed to
        // addNotSentMessages and returns null for everything, so other view calls get defaults.
        fun chatRoom() = ChatRoomPresenter(fakeOf { method, args ->
            if (method.name == "addNotSentMessages") shown.add(args[0] as List<*>); null
        }, fakeOf())
        val first = ChatMessage(conversationId = "a", body = "Hello", randomId = "r1")
        val second = ChatMessage(conversationId = "a", body = "Are you open?", randomId = "r2")
        val other = ChatMessage(conversationId = "b", body = "Hi", randomId = "r3")
        // Three messages in two conversations, saved by one presenter.
        chatRoom().apply { saveRetryMessage(first); saveRetryMessage(second); saveRetryMessage(other) }

        // Reads conversation a, then removes first as sent.
        chatRoom().apply { tryGetNotSentMessages("a"); removeNotSentMessageIfNeed(first) }
        chatRoom().apply { tryGetNotSentMessages("a"); tryGetNotSentMessages("b"); tryGetNotSentMessages("c") }
        // In order: a before the removal, a after it, b, and c, which has nothing saved and still
        // gets a call with an empty list.
        assertEquals(listOf(listOf(first, second), listOf(second), listOf(other), emptyList<ChatMessage>()), shown)
    }

    @Test
    fun guestLanguageAndCurrencyAreKept() {
        // Both currencies are stored, so the ids 2 and 1 picked below can be found.
        host.currenciesManager.store(listOf(Currency(1, "USD", "$"), Currency(2, "EUR", "€")))
        // The guest's settings are stored directly; host.currency and the presenter's languageCode
        // then read them back.
        AccountSettingsRepository().use { it.add(AccountSettings(language = AccountLanguage.RUSSIAN, currencyId = 2)) }
        assertEquals("EUR", host.currency.code)
        assertEquals("ru", menuPresenter(ProductCartManager()).languageCode)

        AccountSettingsRepository().use { it.add(AccountSettings(language = AccountLanguage.HEBREW, currencyId = 1)) }
        assertEquals("USD", host.currency.code)
        // Hebrew gives "iw", Java's older Locale code for Hebrew.
        assertEquals("iw", menuPresenter(ProductCartManager()).languageCode)
    }

    @Test
    fun feedChangesReachTheNewsFeedOnce() {
        // Stored as the post, comments and profile screens do once the server has taken them.
        IncomingFeedRepository().use { it.add(FeedModel(id = 8, title = "New post")) }
        EditFeedRepository().use { it.add(EditFeedModel(7, description = "Edited")) }
        // Stores a count of 3 comments for post 7.
        FeedCommentsPresenter(fakeOf(), fakeOf()).saveCommentCount(7, 3)
        BaseEditProfilePresenter(fakeOf(), fakeOf()).addEditedOwnerModel(REditOwnerModel(5, name = "Ann"))

        val shown = ArrayList<Any?>()
        // The view fake records each item it is handed, turning stored models into comparable
        // pairs.
        val newsFeed = BaseNewsFeedPresenter(fakeOf { method, args ->
            when (val item = args.firstOrNull()) {
                is FeedModel -> shown.add(item.id to item.title)
                is EditFeedModel -> shown.add(item)
                is RCommentCounterModel -> shown.add(item.feedId to item.commentCount)
                is REditOwnerModel -> shown.add(item.id to item.name)
            }
            // Null makes fakeOf fall back to the return type's default.
            null
        }, fakeOf())
        // Each lookup runs twice; the four entries asserted below show the second pass finds
        // nothing, so each change is handed over once and then removed.
        repeat(2) {
            newsFeed.tryGetIncomingPost()
            newsFeed.tryGetEditFeed()
            newsFeed.tryGetCommentsCounter()
            newsFeed.tryGetEditedOwnerModel()
        }
        // Entries follow the call order of one pass: incoming post, edit, comment count, owner.
        assertEquals(listOf(8 to "New post", EditFeedModel(7, description = "Edited"), 7 to 3, 5 to "Ann"), shown)
    }
}
