package com.ralvevex.app13478.jobs

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13478.BackendTest
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuActivity
import com.ralvevex.app13478.server.BackendStandIn
import com.ralvevex.app13478.server.SeedApp
import com.ralvevex.app13478.model.about.DailySchedule
import com.ralvevex.app13478.model.about.TimePeriod
import com.ralvevex.app13478.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13478.model.tool.isOpenNow
import com.ralvevex.app13478.model.settings.AppSettings
import com.ralvevex.app13478.model.settings.appconfig.AppConfig
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13478.fragment.shop.productdetails.bottompicker.BottomPickerDialog
import com.ralvevex.app13478.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app13478.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13478.fragment.history.mypurchaselist.MyPurchaseListFragment
import com.ralvevex.app13478.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13478.fragment.history.mywishlist.MyWishListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop from the app's start against the backend stand-in, in each template. */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest : BackendTest() {
    private val state get() = BackendStandIn.state
    /**
     * Reassigned by every start; all finders read the current screen of this activity.
     */
    private lateinit var menu: MenuActivity

    /** Starts the app as the given one, with an empty cart as on a fresh device. */
    private fun start(app: Int = 13478) {
        // The cart is kept between starts, so the previous run's items are cleared; on the first
        // call there is no activity yet.
        if (::menu.isInitialized) menu.productCartManager.clear()
        // Must come before startApp so the app loads the chosen app's seed.
        state.serveAs(app)
        menu = startApp() as MenuActivity
    }

    private fun screenName() = menu.screen()?.javaClass?.simpleName.orEmpty()

    /**
     * A part of the fragment's class name is enough; its view must also exist before finders run.
     */
    private fun waitScreen(name: String) =
        waitFor(what = { "for $name, showing ${screenName()}" }) { screenName().contains(name) && menu.screen()!!.view != null }

    /**
     * Searches only the current screen's view and fails when there is no screen.
     */
    private fun <T : View> find(id: Int): T = menu.screen()!!.requireView().findViewById(id)

    private fun views(view: View): List<View> =
        listOf(view) + if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The shown row of the list that shows the text, once it is there. */
    private fun row(list: RecyclerView, text: String): View {
        var found: View? = null
        waitFor(what = { "for row $text in ${(0 until list.childCount).map { texts(list.getChildAt(it)) }}" }) {
            // Only laid-out children are searched, so a row off screen is not found until it is
            // scrolled into view.
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
            found != null
        }
        return found!!
    }

    /**
     * One text list per laid-out row, e.g. [[Bread], [Cakes]] for the root categories.
     */
    private fun rowTexts(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /** Opens the drawer with the toolbar's menu button and taps the item (the drawer's slides are ended at once). */
    private fun openDrawerItem(name: String) {
        // The first shown Toolbar's first ImageButton is taken as the drawer's menu button.
        val toolbar = views(menu.window.decorView).filterIsInstance<Toolbar>().first { it.isShown }
        views(toolbar).filterIsInstance<ImageButton>().first().performClick()
        settle(300)
        val slider = views(menu.window.decorView).filterIsInstance<androidx.drawerlayout.widget.DrawerLayout>().firstOrNull()
        // Opening without animation leaves no slide running when the item is clicked; templates
        // without a DrawerLayout skip it.
        slider?.openDrawer(android.view.Gravity.START, false)
        val before = menu.screen()
        val profile = menu.findViewById<View>(R.id.user_profile)
        // Where a profile header exists, "My account" is a click on it rather than on a drawer
        // row.
        if (name == "My account" && profile != null) profile.performClick() else {
            val drawer = views(menu.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.navigation_recycler }
            (0 until drawer.adapter!!.itemCount).asSequence().map { position ->
                drawer.scrollToPosition(position)
                // The recycler binds only rows in view, so each position is scrolled to and its
                // holder awaited; the lazy sequence stops at the first row with the name.
                waitFor { drawer.findViewHolderForAdapterPosition(position) != null }
                drawer.findViewHolderForAdapterPosition(position)!!.itemView
            }.first { row -> views(row).any { it is TextView && it.text.toString() == name } }.performClick()
        }
        slider?.closeDrawer(android.view.Gravity.START, false)
        // Compared by identity: the click must have replaced the screen, even with one of the same
        // class.
        waitFor(what = { "$name opened" }) { menu.screen() !== before }
    }

    private fun openShop() {
        openDrawerItem("Shop")
        waitScreen("ShopCategories")
    }

    @Test
    fun categoriesOpenSubcategoriesAndTheirProductsPageByPageInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openShop()
            val root = find<RecyclerView>(R.id.recycler)
            row(root, "Bread")
            // Exact order, one text per row.
            assertEquals(listOf(listOf("Bread"), listOf("Cakes")), rowTexts(root))
            row(root, "Bread").findViewById<View>(R.id.category_item_root).performClick()
            // Two entries: the root categories and the subcategories.
            waitFor { menu.supportFragmentManager.backStackEntryCount == 2 && menu.screen()!!.view != null }
            val sub = find<RecyclerView>(R.id.recycler)
            row(sub, "Sandwiches")
            assertEquals(listOf(listOf("Loaves"), listOf("Sandwiches")), rowTexts(sub))
            // Only 13480 shows the parent category's title.
            if (app == 13480) assertEquals("Bread", find<TextView>(R.id.categoryTitle).text.toString())
            row(sub, "Loaves").findViewById<View>(R.id.category_item_root).performClick()
            waitScreen("ProductList")
            // Two products a page: the third comes with the next page, asked for as the user scrolls to the end.
            val products = find<RecyclerView>(R.id.recycler_view)
            row(products, "Rye loaf")
            val seen = sortedMapOf<Int, String>()
            // Each poll scrolls 100 px and records every laid-out row by adapter position, so rows
            // recycled off screen stay recorded; it ends once the third loaf is seen and the list
            // can't scroll further.
            waitFor(what = { "for the next page, seen $seen" }) {
                products.scrollBy(0, 100)
                (0 until products.childCount).map { products.getChildAt(it) }.forEach { seen[products.getChildAdapterPosition(it)] = texts(it).first { t -> t.endsWith("loaf") } }
                "Spelt loaf" in seen.values && !products.canScrollVertically(1)
            }
            // The sorted map gives adapter order: the two first-page loaves, then the next page's
            // one.
            assertEquals(listOf("Sourdough loaf", "Rye loaf", "Spelt loaf"), seen.values.toList())
        }
    }

    private fun root() = menu.screen()!!.requireView()

    /**
     * Only added fragments are descended into, since a fragment's childFragmentManager throws
     * while it has no host.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + (if (it.isAdded) fragments(it.childFragmentManager) else emptyList()) }

    /** The shown dialog of the given type, once it is there with its view. */
    private inline fun <reified T : DialogFragment> dialog(): T {
        var found: T? = null
        waitFor(what = { "for dialog ${T::class.simpleName}" }) {
            // A dialog counts once it has a view and its Dialog is showing; reified T lets
            // filterIsInstance check the type at run time.
            found = fragments(menu.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.view != null && it.dialog?.isShowing == true }
            found != null
        }
        return found!!
    }

    /** Opens the product from the shop's categories, as a user does. */
    private fun openProduct(name: String, vararg categories: String) {
        openCategory(*categories)
        row(find(R.id.recycler_view), name).findViewById<View>(R.id.productRoot).performClick()
        waitProduct(name)
    }

    private fun openCategory(vararg categories: String) {
        openShop()
        categories.forEachIndexed { i, category ->
            row(find(R.id.recycler), category).findViewById<View>(R.id.category_item_root).performClick()
            // Between levels the back stack must grow to i + 2 before the next category list is
            // searched; the last click leads to the product list, awaited below.
            if (i < categories.lastIndex) waitFor { menu.supportFragmentManager.backStackEntryCount == i + 2 && menu.screen()!!.view != null }
        }
        waitScreen("ProductList")
    }

    private fun waitProduct(name: String) {
        waitScreen("ProductDetails")
        // The screen can show before the product's texts do, hence the second wait.
        waitFor(what = { "for $name in ${texts(root())}" }) { name in texts(root()) }
    }

    /** Opens the template's option picker, taps the value and confirms. */
    private fun pickOption(value: String) {
        // Each template uses one of these ids for its picker; the first one that is present and
        // shown is clicked.
        listOf(R.id.chooseOptionsCardView, R.id.optionsLabel, R.id.item_picker).mapNotNull { root().findViewById<View>(it) }
            .first { it.isShown }.performClick()
        val picker = dialog<BottomPickerDialog>()
        row(picker.requireView().findViewById(R.id.pickerValuesRecycler), value).findViewById<View>(R.id.button).performClick()
        picker.requireView().findViewById<View>(R.id.confirmPickBtn).performClick()
        // Waits for the picker to be removed, so the page already shows the picked option's price.
        waitFor { !picker.isAdded }
    }

    /** Add to cart, then "go to cart" in the shopping dialog. */
    private fun addToCart() {
        find<View>(R.id.add_to_car_button).performClick()
        dialog<BaseShoppingDialogFragment>().requireView().findViewById<View>(R.id.go_to_cart_btn).performClick()
        waitScreen("Cart")
    }

    private fun cartRows() = rowTexts(find(R.id.my_cart_recycler))

    @Test
    fun productShowsPriceOptionsDescriptionAndRelatedInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openProduct("Birthday cake", "Cakes")
            val shown = texts(root())
            assertTrue(shown.toString(), shown.any { "Vanilla sponge with berries" in it })
            // 20.00 is the price before any option is picked.
            assertTrue(shown.toString(), shown.any { "20.00" in it })
            // Size M: 28.00 less its 25%.
            pickOption("M")
            // Besides the M price, a related product appears on the page.
            assertTrue(texts(root()).toString(), texts(root()).any { "21.00" in it } && "Sourdough loaf" in texts(root()))
        }
    }

    @Test
    fun addingTheSameSizeTwiceCountsTwoInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openProduct("Birthday cake", "Cakes")
            pickOption("M")
            addToCart()
            // The cart line's title leads back to the product details.
            row(find(R.id.my_cart_recycler), "Birthday cake").findViewById<View>(R.id.cart_product_title).performClick()
            waitProduct("Birthday cake")
            pickOption("M")
            addToCart()
            assertEquals("2", cartRow("Birthday cake").findViewById<TextView>(R.id.picker_counter).text.toString())
            // The same option added twice merges into one line of count 2, not two lines.
            assertEquals(1, cartRows().size)
        }
    }

    private fun cartRow(name: String) = row(find(R.id.my_cart_recycler), name)
    private fun cartTotal() = find<TextView>(R.id.total_price).text.toString()

    /** The row's remove control: a button, or (Substance) the delete item of its popup menu. */
    private fun removeFromCart(name: String) {
        val row = cartRow(name)
        // performClick returns a Boolean, so the elvis branch runs only when the row has no remove
        // button.
        row.findViewById<View>(R.id.removeFromCartButton)?.performClick() ?: run {
            row.findViewById<View>(R.id.delete_option_iv).performClick()
            val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
            // The delete item is picked only if a popup is actually showing.
            if (popup != null && org.robolectric.Shadows.shadowOf(popup).isShowing)
                popup.menu.performIdentifierAction(R.id.delete_product_item, 0)
        }
        settle(100)
    }

    @Test
    fun cartChangesQuantitiesWithinStockRemovesLinesAndTotalsInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openProduct("Birthday cake", "Cakes")
            pickOption("M")
            find<View>(R.id.add_to_car_button).performClick()
            // Continue shopping goes back to the shop's categories instead of the cart.
            dialog<BaseShoppingDialogFragment>().requireView().findViewById<View>(R.id.continue_shopping_btn).performClick()
            waitScreen("ShopCategories")
            row(find(R.id.recycler), "Bread").findViewById<View>(R.id.category_item_root).performClick()
            waitFor { menu.supportFragmentManager.backStackEntryCount == 2 && menu.screen()!!.view != null }
            row(find(R.id.recycler), "Loaves").findViewById<View>(R.id.category_item_root).performClick()
            waitScreen("ProductList")
            row(find(R.id.recycler_view), "Rye loaf").findViewById<View>(R.id.productRoot).performClick()
            waitProduct("Rye loaf")
            addToCart()
            cartRow("Birthday cake")
            assertEquals(2, cartRows().size)
            // Size M: 3 in stock at 21.00 (25% off 28.00); the rye loaf 4.00 (20% off 5.00).
            val plus = { cartRow("Birthday cake").findViewById<View>(R.id.picker_plus).performClick(); settle(100) }
            // From 1, three taps would make 4, but the stock stops it at 3: 3 × 21.00 + 4.00 =
            // 67.00.
            plus(); plus(); plus()
            assertEquals("3", cartRow("Birthday cake").findViewById<TextView>(R.id.picker_counter).text.toString())
            assertTrue(cartTotal(), cartTotal().endsWith("67.00"))
            // Minus on a line of count 1 removes the line, leaving 3 × 21.00 = 63.00.
            cartRow("Rye loaf").findViewById<View>(R.id.picker_minus).performClick()
            waitFor { cartRows().size == 1 }
            assertTrue(cartTotal(), cartTotal().endsWith("63.00"))
            removeFromCart("Birthday cake")
            // Removing the last line empties the cart manager too.
            waitFor { menu.productCartManager.cart().isEmpty() }
        }
    }

    private fun type(id: Int, text: String) = find<TextView>(id).setText(text)

    private fun closeSurvey() {
        dialog<FeedbackDialogFragment>().requireView().findViewById<View>(R.id.close_feedback_button).performClick()
        settle(100)
    }

    /** What the provider's page answers to the browser: (status, Location or body). */
    private fun paymentPage(url: String): Pair<Int, String> {
        val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        // Redirects are not followed, so an approved page's 302 and its Location come back instead
        // of the next page.
        connection.instanceFollowRedirects = false
        // Without a Location header the body is read, e.g. the waiting page's text.
        return connection.responseCode to (connection.getHeaderField("Location") ?: connection.inputStream.reader().readText())
    }

    @Test
    fun checkoutPaysByCardOnlyOnceTheProviderApprovesOrByCashWithDeliveryAndANewAccount() {
        // Substance and Violet: a guest pays cash on delivery and gets an account; the courier needs 10.00.
        listOf(13479, 13480).forEach { app ->
            start(app)
            openProduct("Sourdough loaf", "Bread", "Loaves")
            addToCart()
            cartRow("Sourdough loaf").findViewById<View>(R.id.picker_plus).performClick()
            find<View>(R.id.checkout).performClick()
            waitScreen("FinalizePurchase")
            find<View>(R.id.deliver_to_home_btn).performClick()
            // Courier is picked from the delivery providers dialog; dialogList waits for that
            // list.
            row(dialogList(), "Courier").performClick()
            type(R.id.first_name_et, "Bo"); type(R.id.last_name_et, "Ray"); type(R.id.email_et, "bo$app@example.com"); type(R.id.phone_et, "+15550199")
            // Selects the second country entry.
            find<android.widget.Spinner>(R.id.countries_spinner).setSelection(1)
            type(R.id.city_et, "Springfield"); type(R.id.address_et, "1 Main St"); type(R.id.zip_code_et, "12345")
            // Asks for an account for the guest, checked below through the order's client and its
            // email.
            find<android.widget.CheckBox>(R.id.create_account).isChecked = true
            find<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
            find<View>(R.id.confirm_purchase_btn).performClick()
            // The cart empties only once the order has gone through; on time-out the message shows
            // the screen's texts and the latest toast.
            waitFor(what = { "${texts(root())} ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}" }) { menu.productCartManager.cart().isEmpty() }
            val order = state.shop.purchases.last()
            // Two loaves at 6.00 make 12.00; the order's recorded price of 17.00 is more than the
            // lines alone.
            assertEquals(17.0, order.model.price, 0.001)
            assertEquals("bo$app@example.com", state.shop.userById(order.clientId)!!.account.email)
            assertEquals("1 Main St", order.order.delivery!!.address!!.address)
        }

        // Blueberry: signed in, a coupon, by card on the provider's page.
        checkoutALoafSignedIn()
        // A survey dialog opens as checkout shows and covers the form.
        closeSurvey()
        // The form is filled in from the signed-in account.
        assertEquals("Ann", find<TextView>(R.id.first_name_et).text.toString())
        find<View>(R.id.enter_coupon).performClick()
        type(R.id.promocode, "bread10")
        find<View>(R.id.confirm_button).performClick()
        waitFor(what = { texts(root()).toString() }) { find<View>(R.id.discount_price_tv).isShown }
        // The coupon takes 10% off the 6.00 loaf: 5.40.
        assertTrue(find<TextView>(R.id.total_price_tv).text.toString().endsWith("5.40"))
        find<View>(R.id.pay_card_btn).performClick()
        find<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
        find<View>(R.id.confirm_purchase_btn).performClick()
        // A second survey follows the confirmation.
        closeSurvey()
        waitScreen("WebPayment")
        val purchase = state.shop.purchases.last()
        // The purchase is recorded at the coupon price before it is paid.
        assertEquals(5.4, purchase.model.price, 0.001)
        val webView = find<android.webkit.WebView>(R.id.webView)
        val url = org.robolectric.Shadows.shadowOf(webView).lastLoadedUrl
        // The provider answers unpaid until the payment is approved; the app waits on its page.
        assertTrue(paymentPage(url).second.contains("Waiting for the payment"))
        // Two seconds later the app must still be waiting on the provider's page.
        settle(2000)
        assertTrue(screenName().contains("WebPayment"))
        state.payments.approve(purchase.paymentId!!)
        val (status, next) = paymentPage(url)
        assertEquals(302, status)
        // Hands the redirect target to the WebView client, as the browser would after the 302.
        webView.webViewClient.shouldOverrideUrlLoading(webView, next)
        waitScreen("WebPaymentApproved")
        find<View>(R.id.thanksBtn).performClick()
        waitFor { menu.productCartManager.cart().isEmpty() }
        assertEquals(menu.getString(R.string.PURCHASE_COMPLETED), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    private fun dialogList(): RecyclerView {
        var list: RecyclerView? = null
        // Searches every dialog fragment's view for the delivery providers list.
        waitFor { list = fragments(menu.supportFragmentManager).filterIsInstance<DialogFragment>().mapNotNull { it.view?.findViewById<RecyclerView>(R.id.delivery_providers_recycler) }.firstOrNull(); list != null }
        return list!!
    }

    @Test
    fun componentsPickedFreeThenPaidGoIntoTheCartLineInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openProduct("Your own sandwich", "Bread", "Sandwiches")
            find<View>(R.id.add_to_car_button).performClick()
            waitScreen("IngredientsList")
            val list = find<RecyclerView>(R.id.sub_product_recycler)
            // One free filling: the first pick is free, the next ones are paid.
            row(list, "Cheese").findViewById<View>(R.id.picker_plus).performClick()
            // Settling between taps keeps Cheese the first pick, the free one.
            settle(100)
            row(list, "Ham").findViewById<View>(R.id.picker_plus).performClick()
            settle(100)
            find<View>(R.id.add_to_cart_btn).performClick()
            dialog<BaseShoppingDialogFragment>().requireView().findViewById<View>(R.id.go_to_cart_btn).performClick()
            waitScreen("Cart")
            waitFor { cartRows().size == 1 }
            // Both components go into the one cart line.
            assertTrue(cartRows().single().containsAll(listOf("Cheese", "Ham")))
            assertTrue(cartTotal(), cartTotal().endsWith("6.00"))
        }
    }

    /** Opens my profile from the drawer and the tab at the position (1: purchases, 3: wishes). */
    private fun openProfileTab(position: Int) {
        openDrawerItem("My account")
        waitFor { menu.screen() is BaseMyProfileFragment && menu.screen()!!.view != null }
        val tabs = find<RecyclerView>(R.id.tab_recycler)
        waitFor { tabs.findViewHolderForAdapterPosition(position) != null }
        // Some templates put a clickable tab_item inside the row; otherwise the row itself is
        // clicked.
        tabs.findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById<View>(R.id.tab_item) ?: it }.performClick()
    }

    @Test
    fun myOrdersShowTheirStatusTotalAndLinesInEachTemplateAndCanBeDeleted() {
        // Only 13478 and 13479 are checked here.
        listOf(13478, 13479).forEach { app ->
            start(app)
            signIn(menu)
            openProfileTab(1)
            val order = row(purchaseList(), menu.getString(R.string.DELIVERED))
            // The delivered order's total ends in 33.00.
            assertTrue(texts(order).toString(), texts(order).any { it.endsWith("33.00") })
            order.performClick()
            waitScreen("MyPurchaseInfo")
            waitFor(what = { texts(root()).toString() }) { "Birthday cake" in texts(root()) }
            assertTrue(texts(root()).contains("Sourdough loaf"))
        }
        // a long press deletes the order, on the server and from the list
        menu.onBackPressed()
        val list = purchaseList()
        row(list, menu.getString(R.string.DELIVERED)).performLongClick()
        waitFor { state.shop.purchases.isEmpty() && list.adapter!!.itemCount == 0 }
    }

    private fun purchaseList(): RecyclerView {
        var list: RecyclerView? = null
        // The purchases list lives in a child fragment of the profile screen.
        waitFor { list = menu.screen()!!.childFragmentManager.fragments.filterIsInstance<MyPurchaseListFragment>().firstOrNull()?.view
            ?.findViewById(R.id.my_purchase_list_recycler); list != null }
        return list!!
    }

    /**
     * Sorted ids of the products wished by client 101, the signed-in user.
     */
    private fun wishes(clientId: Int = 101) = state.shop.wishes.filter { it.clientId == clientId }.map { it.productId }.sorted()

    @Test
    fun heartAddsAndRemovesWishesThatTheWishesTabListsAndDeletesInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            signIn(menu)
            state.shop.addWish(state.users.first(), 102)
            openProduct("Sourdough loaf", "Bread", "Loaves")
            find<View>(R.id.product_details_wish_btn).performClick()
            waitFor { wishes() == listOf(101, 102) }
            // Violet has no profile tabs of its own (only Blueberry and Substance main templates): its product's heart unwishes too.
            if (app == 13480) { find<View>(R.id.product_details_wish_btn).performClick(); waitFor { wishes() == listOf(102) }; return@forEach }
            repeat(3) { menu.onBackPressed(); settle(300) }
            openProfileTab(3)
            var list: RecyclerView? = null
            waitFor(what = { "${menu.screen()} ${menu.screen()!!.childFragmentManager.fragments}" }) { list = menu.screen()!!.childFragmentManager.fragments.filterIsInstance<MyWishListFragment>().firstOrNull()?.view
                ?.findViewById(R.id.recycler); list != null }
            row(list!!, "Sourdough loaf")
            // First text of each row, in the order the list shows them.
            assertEquals(listOf("Sourdough loaf", "Rye loaf"), rowTexts(list!!).map { it.first() })
            val rye = row(list!!, "Rye loaf")
            // delete_view in some templates; elsewhere the delete item of the row's popup menu.
            rye.findViewById<View>(R.id.delete_view)?.performClick() ?: run {
                rye.findViewById<View>(R.id.menu_button).performClick()
                val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
                popup.menu.performIdentifierAction(R.id.menu_item_delete, 0)
            }
            settle(300)
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { wishes() == listOf(101) }
            waitFor { rowTexts(list!!).size == 1 }
            // The heart of a wished product removes it.
            row(list!!, "Sourdough loaf").findViewById<View>(R.id.product_container).performClick()
            waitProduct("Sourdough loaf")
            find<View>(R.id.product_details_wish_btn).performClick()
            waitFor { wishes().isEmpty() }
        }
    }

    /** Signed in, with a sourdough loaf in the cart, at checkout. */
    private fun checkoutALoafSignedIn() {
        start()
        signIn(menu)
        openProduct("Sourdough loaf", "Bread", "Loaves")
        addToCart()
        find<View>(R.id.checkout).performClick()
        waitScreen("FinalizePurchase")
    }

    /** Answers the shown questionnaire's first question and sends it. */
    private fun answerSurvey(answer: String): List<String> {
        val survey = dialog<FeedbackDialogFragment>().requireView()
        val shown = texts(survey)
        // Only the first text field is filled; any other question stays unanswered.
        views(survey).filterIsInstance<android.widget.EditText>().first().setText(answer)
        survey.findViewById<View>(R.id.send_feedback_button).performClick()
        // Returns what the survey showed before it was answered.
        return shown
    }

    @Test
    fun surveysBeforeAndAfterThePurchaseSendTheirAnswers() {
        checkoutALoafSignedIn()
        // The first survey opens when the checkout screen shows.
        assertTrue(answerSurvey("A friend").contains("How did you find our shop?"))
        waitFor { state.shop.answers.size == 1 && fragments(menu.supportFragmentManager).none { it is FeedbackDialogFragment } }
        find<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
        find<View>(R.id.confirm_purchase_btn).performClick()
        // The inactive questionnaire isn't asked; an unanswered question is left out.
        assertEquals(listOf("Your order", "How easy was it to order?", "What should we bake next?"), answerSurvey("Very easy").take(3))
        waitFor { menu.productCartManager.cart().isEmpty() }
        // Each answer pairs a questionnaire with the question ids answered: questionnaire 1 with
        // 11, questionnaire 2 with 21 only.
        assertEquals(listOf(1 to listOf(11), 2 to listOf(21)), state.shop.answers.map { a -> a.answer.feedbackId to a.answer.answers.map { it.questionId } })
        // Both answers are recorded for the signed-in client.
        assertTrue(state.shop.answers.all { it.clientId == 101 })
    }

    @Test
    fun askingAboutAProductSendsItsDetailsToSupportOnceSignedIn() {
        start()
        openProduct("Sourdough loaf", "Bread", "Loaves")
        // A guest is asked to sign in first.
        find<View>(R.id.chat_btn).performClick()
        waitScreen("MyAccount")
        signIn(menu)
        // Back from the account screen; the product is then opened again from the shop.
        menu.onBackPressed()
        settle(300)
        openProduct("Sourdough loaf", "Bread", "Loaves")
        find<View>(R.id.chat_btn).performClick()
        var sent: com.ralvevex.app13478.model.chat.chatmessage.ChatMessage? = null
        waitFor { sent = state.chat.conversations.flatMap { it.messages }.firstOrNull { it.body?.startsWith("Sourdough loaf") == true }; sent != null }
        // The body joins name and price, description and weight on separate lines.
        assertEquals("Sourdough loaf $6.00\nFlour, water, salt\n800 g", sent!!.body)
        assertEquals("shop_bread.png", sent!!.attachments!!.single().fileName)
        // The conversation's clients are only the signed-in user, id 101.
        assertTrue(state.chat.conversations.first { sent in it.messages }.clients == listOf(101))
    }

    @Test
    fun searchShowsTheCategorysProductsWhoseNameHasTheQueryInEachTemplate() {
        listOf(13478, 13479, 13480).forEach { app ->
            start(app)
            openCategory("Bread", "Loaves")
            val products = find<RecyclerView>(R.id.recycler_view)
            row(products, "Rye loaf")
            views(menu.window.decorView).first { it.id == R.id.menu_item_search && it.isShown }.performClick()
            val search = find<TextView>(R.id.search_edit_text)
            // An upper-case query still finds "Rye loaf", so the match ignores case.
            search.text = "RYE"
            waitFor(what = { rowTexts(products).toString() }) { rowTexts(products).size == 1 }
            assertTrue(rowTexts(products).toString(), "Rye loaf" in rowTexts(products).single())
            // Nothing found: the list gives way to the no-results view; an empty query shows all again.
            search.text = "bagel"
            waitFor { !products.isShown && find<View>(R.id.no_results_found_stub).isShown }
            search.text = ""
            // At least two rows, since only laid-out ones are counted.
            waitFor(what = { rowTexts(products).toString() }) { products.isShown && rowTexts(products).size >= 2 }
            row(products, "Sourdough loaf")
        }
    }

    /** Serves the app with its config changed as given (before start). */
    private fun configure(app: Int, change: (AppConfig) -> AppConfig) {
        val seeded = state.apps.getValue(app)
        // Every seeded field but the config is kept; the map entry is replaced, so the change
        // holds for later starts in the same test.
        state.apps[app] = SeedApp(seeded.id, seeded.blocked, seeded.menu, change(seeded.appConfig), seeded.appDetails)
    }

    @Test
    fun hiddenPricesOrACatalogueShopOfferNoAddToCart() {
        // Case 0 is the seed as it is, 1 hides prices, 2 makes 13480 a catalogue.
        listOf(13478 to { s: AppSettings -> s }, 13478 to { s: AppSettings -> s.copy(isPricesHidden = true) },
            13480 to { s: AppSettings -> s.copy(isShopAsCatalog = true) }).forEachIndexed { i, (app, change) ->
            configure(app) { it.copy(settings = change(it.settings!!)) }
            start(app)
            openProduct("Birthday cake", "Cakes")
            settle(500)
            // Only the unchanged seed offers add to cart.
            assertEquals(i == 0, find<View>(R.id.add_to_car_button).isShown)
            // The price shows in every case but the one with hidden prices.
            assertEquals(texts(root()).toString(), i != 1, texts(root()).any { "20.00" in it })
        }
    }

    @Test
    fun checkoutIsRefusedOutsideTheShopsHours() {
        // Open an hour a day, six hours from now.
        val day = 86_400_000L
        // Milliseconds into the day, six hours on; e.g. at 20:00 the shop opens at 02:00 and
        // closes at 03:00, `% day` keeping times past midnight within one day.
        val opens = (System.currentTimeMillis() + 6 * 3_600_000L) % day
        // Purchase feedback is off, so no survey covers the form.
        configure(13478) { it.copy(settings = it.settings!!.copy(hasPurchaseFeedback = false),
            dailySchedules = (0..6).map { DailySchedule(it, listOf(TimePeriod(opens, (opens + 3_600_000L) % day))) }) }
        checkoutALoafSignedIn()
        val purchases = state.shop.purchases.size
        find<android.widget.CheckBox>(R.id.agree_with_terms_cb).isChecked = true
        find<View>(R.id.confirm_purchase_btn).performClick()
        settle(1000)
        assertEquals(menu.getString(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Refused: no purchase is recorded and the loaf stays in the cart.
        assertEquals(purchases, state.shop.purchases.size)
        assertEquals(1, menu.productCartManager.cart().size)
    }

    @Test
    fun theShopIsOpenInAnyOfTheDaysWorkPeriods() {
        // An hour six hours from now, then the whole day as a second period.
        val day = 86_400_000L
        // isOpenNow(0) judges the current time, with no offset, against these milliseconds of the
        // day.
        val later = TimePeriod((System.currentTimeMillis() + 6 * 3_600_000L) % day, (System.currentTimeMillis() + 7 * 3_600_000L) % day)
        fun schedule(vararg periods: TimePeriod) = ShopSchedule(dailySchedules = (0..6).map { DailySchedule(it, periods.toList()) })
        // With only the period six hours away the shop is closed; adding a period that spans the
        // day opens it.
        assertEquals(listOf(false, true), listOf(schedule(later).isOpenNow(0), schedule(later, TimePeriod(0, day - 1000)).isOpenNow(0)))
        // A night period, 22:00 to 03:00, with the offset moving the shop's clock to 1:xx: open, as the night before runs on.
        val hour = 3_600_000L
        // Epoch milliseconds modulo a day give the UTC time of day; the offset is 1 minus the
        // current hour, e.g. at 14:xx it is -13, which puts the shop's clock at 1:xx, inside
        // 22:00–03:00.
        assertTrue(schedule(TimePeriod(22 * hour, 3 * hour)).isOpenNow((1 - System.currentTimeMillis() % day / hour).toInt()))
    }
}
