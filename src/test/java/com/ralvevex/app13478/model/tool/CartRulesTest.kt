/*
 * Checks the shop's money rules against the real cart, the checkout presenter, the currency store
 * and the price formatters. The cart test adds shirts by size and pizzas with ingredient picks to
 * one ProductCartManager. It then moves the counters, removes an ingredient and checks the line
 * totals in two currencies after each step. The coupon test drives FinalizePurchasePresenter
 * through two fakes, one recording what it reports and one answering the currency, and compares
 * the recorded pairs. The currency test stores currencies in shared preferences, reads them back
 * through a fresh manager, then checks formatting and the fallback to an offered currency.
 */
package com.ralvevex.app13478.model.tool

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.AppConfigStorage
import com.ralvevex.app13478.fakeOf
import com.ralvevex.app13478.fragment.shop.finalize.FinalizePurchasePresenter
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.CouponType
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app13478.model.shop.productdetails.component.Component
import com.ralvevex.app13478.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13478.model.shop.productdetails.price.Price
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.productdetails.product.fillPickedSubProducts
import com.ralvevex.app13478.recycler.util.getValidCurrency
import com.ralvevex.app13478.util.extension.currentCurrency
import com.ralvevex.app13478.util.formatDiscountedPrice
import com.ralvevex.app13478.util.formatPrice
import com.ralvevex.app13478.util.getBookingServiceFormattedPrice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The shop's money rules: cart lines and their totals, coupons at checkout, currencies and the
 * way prices read.
 */
@RunWith(RobolectricTestRunner::class)
class CartRulesTest {

    /**
     * Currency ids 1 and 2 match the ids in the Price entries, so Price(1, …) is a dollar price
     * and Price(2, …) a euro one throughout.
     */
    private val usd = Currency(1, "USD", "$")
    private val eur = Currency(2, "EUR", "€")

    /** 8.00 (7.00 in euros) less 25%; one free ingredient, then cheese at 1.50 and olives at 1.00. */
    private fun pizza() = ProductModel(2, "Pizza", prices = listOf(Price(1, 8.0), Price(2, 7.0)), discount = 25.0,
            numberOfFreeComponents = 1, components = listOf(Component(5, "Cheese", prices = listOf(Price(1, 1.5))),
            Component(6, "Olives", prices = listOf(Price(1, 1.0)))))

    @Test
    fun cartLinesFollowThePicksAndTheirTotalsAddUp() {
        val cart = ProductCartManager()
        // Size 11 costs 20 less 25%, so 15; size 12 has no discount, so 30. Both shirts share this
        // list, so quantities counted on a size can be read back from sizes.
        val sizes = arrayListOf(Dimension(11, prices = listOf(Price(1, 20.0)), discount = 25.0), Dimension(12, prices = listOf(Price(1, 30.0))))
        // One addProduct per size gives two separate lines, the first two in the cart.
        sizes.forEach { cart.addProduct(ProductModel(1, "Shirt", prices = listOf(Price(1, 25.0)), hasAnyDimension = true, dimensions = sizes, pickedDimension = it)) }
        // As the ingredients screen adds a pizza: synced with the cart, then the picks are taken.
        fun addPizza(pick: (ProductModel) -> Unit) = cart.addProduct(pizza().also { cart.synchronizeProductWithCart(it); pick(it); it.fillPickedSubProducts() })
        // Each pizza is 8 less 25%, which is 6; the free cheese adds nothing and the two paid
        // cheeses add 3, so 9. The second identical pizza joins the first line, giving 18 instead
        // of a new line.
        repeat(2) { addPizza { it.components[0].selectedFreeCount = 1; it.components[0].selectedNotFreeCount = 2 } }
        // 6 plus one paid olive portion at 1.00 gives a fourth line of 7.
        addPizza { it.components[1].selectedNotFreeCount = 1 }
        assertEquals(listOf(15.0, 30.0, 18.0, 7.0), cart.cart().map { it.totalPrice(1) })

        // The cart screen's counters and an ingredient taken off a line.
        cart.decrementProductQuantity(cart.cart()[3])
        // Decrementing the single olive pizza removes its line, so the cheese pizza is now at
        // index 2. Incrementing the first shirt brings it to 2 × 15 = 30 and also counts the size.
        cart.incrementProductQuantity(cart.cart()[0])
        assertEquals(2, sizes[0].quantityInCart)
        // Taking the cheese off drops the 3 per pizza: 6 × 2 = 12.
        cart.removeComponent(cart.cart()[2], cart.cart()[2].pickedComponents[0])
        // In euros below, the shirts have only a dollar price, so they stay 30; the pizza is 7
        // less 25% = 5.25, times 2 = 10.5.
        assertEquals(listOf(30.0, 30.0, 12.0), cart.cart().map { it.totalPrice(1) })
        // In euros, where a price lacks the currency its first price is taken.
        assertEquals(listOf(30.0, 30.0, 10.5), cart.cart().map { it.totalPrice(2) })
        // The same size added once more: the line and its size count alike.
        cart.addProduct(ProductModel(1, "Shirt", prices = listOf(Price(1, 25.0)), hasAnyDimension = true, dimensions = sizes, pickedDimension = sizes[0]))
        // A shirt with size 11 merges into the first line, so 2 becomes 3, and the shared size
        // count follows.
        assertEquals(listOf(3, 3), listOf(cart.cart()[0].quantityInCart, sizes[0].quantityInCart))
    }

    @Test
    fun couponTakesItsShareOffTheProductsItAppliesTo() {
        val cart = listOf(pizza().apply { quantityInCart = 2 }, ProductModel(3, "Cola", prices = listOf(Price(1, 2.0)), quantityInCart = 3))
        // Each report is kept as the product list paired with the second argument, which here is
        // the whole discount.
        val results = ArrayList<Pair<Any?, Any?>>()
        // The first fake stands for the view and records onGetDiscountedProductsSuccess. The
        // second answers getCurrency with dollars, which picks the amount an amount coupon uses.
        // Every other call returns null.
        val checkout = FinalizePurchasePresenter(fakeOf { method, args ->
            if (method.name == "onGetDiscountedProductsSuccess") results.add(args[0] to args[1]); null
        }, fakeOf { method, _ -> if (method.name == "getCurrency") usd else null })

        // 25% off products 2 and 9; only 2, the pizza, is in the cart: 12 × 0.25 = 3, leaving 9.
        checkout.getDiscountedProducts(cart, CouponModel(percentDiscountAmount = 25.0, applicantIds = listOf(2, 9)))
        // An amount coupon has one amount per currency id. In dollars (id 1) it takes 5 off each
        // applicant line: the pizza goes from 12 to 7 and the cola from 6 to 1, 10 in all.
        checkout.getDiscountedProducts(cart, CouponModel(CouponType.AMOUNT_DISCOUNT, discounts = listOf(Discount(2, 1.0), Discount(1, 5.0)), applicantIds = listOf(2, 3)))
        // 50 off the 6 cola line stops at zero, so the discount is 6, not 50.
        checkout.getDiscountedProducts(cart, CouponModel(CouponType.AMOUNT_DISCOUNT, discounts = listOf(Discount(1, 50.0)), applicantIds = listOf(3)))
        // Each DiscountedProductModel holds the name, the price after the discount and the line
        // total before it.
        assertEquals(listOf(
                listOf(DiscountedProductModel("Pizza", 9.0, 12.0)) to 3.0,
                listOf(DiscountedProductModel("Pizza", 7.0, 12.0), DiscountedProductModel("Cola", 1.0, 6.0)) to 10.0,
                listOf(DiscountedProductModel("Cola", 0.0, 6.0)) to 6.0), results)
    }

    @Test
    fun currenciesAreFoundByIdAndPricesReadInThem() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("currencies", 0)
        // The currencies are stored through one manager and read through another on the same
        // preferences, so the list must survive in the preferences, not in the first manager's
        // memory.
        CurrenciesManager(preferences).store(listOf(usd, eur, Currency(3, "ILS")))
        val currencies = CurrenciesManager(preferences)
        assertEquals(listOf("USD", "EUR", "ILS"), currencies.currencyCodes())
        // An unknown id falls back to the first stored currency.
        assertEquals(listOf(eur, usd), listOf(currencies.findById(2), currencies.findById(99)))
        // toZeroId maps a currency id to its index in the list (id 3 is at index 2) and gives 0
        // for an unknown id; toCurrencyId goes back, from index 1 to id 2.
        assertEquals(listOf(2, 0, 2), listOf(currencies.toZeroId(3), currencies.toZeroId(99), currencies.toCurrencyId(1)))

        // The symbol goes before the amount, with two decimals.
        assertEquals("$12.50", formatPrice(usd, 12.5))
        // A currency with no symbol is shown by its code and a space.
        assertEquals("ILS 3.00", formatPrice(currencies.findById(3), 3.0))
        // No currency and no amount give a bare 0.00.
        assertEquals("0.00", formatPrice(null, null))
        // Given a product, its price in that currency is taken after its discount: 7 less 25% is
        // 5.25.
        assertEquals("€5.25", formatPrice(eur, pizza()))
        // A discount is written with a leading minus before the symbol.
        assertEquals("-$5.00", usd.formatDiscountedPrice(5.0))
        // The price whose id matches the currency, 2, is picked, not the first one.
        assertEquals("€40.00", getBookingServiceFormattedPrice(eur, listOf(Price(1, 45.0), Price(2, 40.0))))
        // No prices give an empty string.
        assertEquals("", getBookingServiceFormattedPrice(eur, emptyList()))

        // A currency the app no longer offers gives way to the first one it offers.
        val offered = fakeOf<AppConfigStorage> { method, _ -> if (method.name == "getAvailableCurrencies") listOf(usd, eur) else null }
        // Each controller answers with its own currency and with the shared storage that offers
        // only dollars and euros.
        fun controller(currency: Currency) = fakeOf<MenuController> { method, _ ->
            when (method.name) { "getCurrency" -> currency; "getAppConfigStorage" -> offered; else -> null }
        }
        // A currency that isn't offered (id 9) falls back to dollars, the first offered, in both
        // helpers; an offered one is kept.
        assertEquals(listOf(usd, usd, eur, eur), listOf(currentCurrency(controller(Currency(9, "GBP"))), getValidCurrency(controller(Currency(9, "GBP"))),
                currentCurrency(controller(eur)), getValidCurrency(controller(eur))))
    }
}
