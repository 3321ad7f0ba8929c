package com.ralvevex.app13478.server

import com.google.gson.JsonObject
import com.ralvevex.app13478.model.account.acountmodel.Account
import com.ralvevex.app13478.model.feedback.AnswerModel
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13478.model.history.PurchaseAppProduct
import com.ralvevex.app13478.model.history.WishModel
import com.ralvevex.app13478.model.shop.ShopCategoryModel
import com.ralvevex.app13478.model.shop.coupon.CouponModel
import com.ralvevex.app13478.model.shop.coupon.CouponType
import com.ralvevex.app13478.model.shop.coupon.Discount
import com.ralvevex.app13478.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13478.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13478.model.shop.purchase.PaymentProviderType
import com.ralvevex.app13478.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13478.model.shop.purchase.purchasedelivery.DeliveryType
import com.ralvevex.app13478.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchasePaymentType
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13478.model.settings.Currency
import com.ralvevex.app13478.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app13478.model.settings.deliveryprovider.minimumPriceForThisShipping
import com.ralvevex.app13478.model.settings.deliveryprovider.shippingPrice
import java.util.UUID
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

/** A category of the catalogue; parentId is null for a top-level one. */
class SeedCategory(val id: Int, val parentId: Int?, val name: String, val imageName: String?)

/** A coupon; applicantIds are the products it applies to (none: every product). */
class SeedCoupon(val code: String, val type: CouponType, val percentDiscountAmount: Double?,
                 val discounts: List<Discount>?, val applicantIds: List<Int>?)

/** A questionnaire with the target (FeedbackTarget value) it asks about. */
class SeedFeedback(val target: Int, val feedback: FeedbackModel)

class Wish(val id: Int, val clientId: Int, val productId: Int)

/** A purchase made (or seeded) with its totals computed from the catalogue when it was made. */
class Purchase(val id: Int, val appId: Int, val clientId: Int?, val order: PurchaseRequestModel, val model: PurchaseModel,
               val paymentId: Int?)

class FeedbackAnswer(val clientId: Int?, val answer: AnswerModel)

/** An order of the seed: made by the client at the given date as the request says, with its status. */
class SeedPurchase(val appId: Int, val clientId: Int, val orderedDate: LocalDateTime, val status: Int, val order: PurchaseRequestModel)

class ShopSeed(val pageSize: Int, val categories: List<SeedCategory>, val products: List<JsonObject>,
               val coupons: List<SeedCoupon>, val feedback: List<JsonObject>, val wishes: List<Wish>,
               val purchases: List<SeedPurchase>)

/**
 * The shop of the seed's "shop" key: catalogue (categories, products with their stock), coupons, the
 * purchase questionnaires and their answers, wish lists and purchases. Products are kept as the
 * seed's JSON (with category_id, additional_product_ids, products_for_set_ids) and read as the app's
 * ProductModel.
 */
class ShopState(private val state: State) {
    private val gson = BackendStandIn.gson
    private val seed: ShopSeed = gson.fromJson(state.seedJson.get("shop"), ShopSeed::class.java)
    val categories: List<SeedCategory> = seed.categories
    private val products: Map<Int, JsonObject> = seed.products.associateBy { it.get("id").asInt }
    val feedback: List<SeedFeedback> = seed.feedback.map { SeedFeedback(it.get("target").asInt, gson.fromJson(it, FeedbackModel::class.java)) }
    val answers = mutableListOf<FeedbackAnswer>()
    val wishes: MutableList<Wish> = seed.wishes.toMutableList()
    val purchases = mutableListOf<Purchase>()

    init {
        seed.purchases.forEach { seeded -> purchase(state.app(seeded.appId), userById(seeded.clientId), seeded.order,
            seeded.orderedDate, seeded.status, seeded = true) }
    }

    fun product(id: Int, user: SeedUser? = null): ProductModel =
        gson.fromJson(products[id] ?: throw ApiError(404, "ERROR_PRODUCT_NOT_FOUND"), ProductModel::class.java).also { product ->
            product.isWished = user != null && wishes.any { it.clientId == user.account.id && it.productId == id }
        }

    /** The product as the details screen gets it: with its related products and set. */
    fun productDetails(id: Int, user: SeedUser?): ProductModel {
        val json = products[id]!!.deepCopy()
        fun related(key: String) = gson.toJsonTree(json.getAsJsonArray(key)?.map { additional(it.asInt) }.orEmpty())
        json.add("additional_products", related("additional_product_ids"))
        json.add("products_for_set", related("products_for_set_ids"))
        return gson.fromJson(json, ProductModel::class.java).also { it.isWished = product(id, user).isWished }
    }

    private fun additional(id: Int): AdditionalProduct = product(id).let {
        AdditionalProduct(it.id, it.name, it.files, it.prices, it.discount, it.hasAnyDimension, it.dimensions)
    }

    fun categoryProducts(categoryId: Int, user: SeedUser?): List<ProductModel> =
        products.values.filter { it.get("category_id").asInt == categoryId && it.get("is_deleted")?.asBoolean != true }
            .map { product(it.get("id").asInt, user) }.sortedBy { it.id }

    fun categories(parentId: Int?): List<ShopCategoryModel> = categories.filter { it.parentId == parentId }.map { category ->
        ShopCategoryModel(category.id, category.name, category.imageName, categories.any { it.parentId == category.id })
    }

    /** One page of a list after the item with the cursor id (null: the first page). */
    fun <T> page(items: List<T>, cursor: Int?, id: (T) -> Int): Pair<List<T>, Boolean> {
        val rest = if (cursor == null) items else items.drop(items.indexOfFirst { id(it) == cursor } + 1)
        return rest.take(seed.pageSize) to (rest.size <= seed.pageSize)
    }

    fun wishList(user: SeedUser): List<WishModel> = wishes.filter { it.clientId == user.account.id }.sortedByDescending { it.id }
        .map { wish -> product(wish.productId).let { WishModel(wish.id, it.id, it.name, it.prices, it.files) } }

    fun addWish(user: SeedUser, productId: Int) {
        product(productId)
        if (wishes.none { it.clientId == user.account.id && it.productId == productId }) {
            wishes.add(Wish((wishes.maxOfOrNull { it.id } ?: 0) + 1, user.account.id, productId))
        }
    }

    fun deleteWish(user: SeedUser, productId: Int) {
        if (!wishes.removeAll { it.clientId == user.account.id && it.productId == productId }) throw ApiError(404, "ERROR_WISH_NOT_FOUND")
    }

    /** The coupon checked against the products it is asked for; unknown or not applicable ones are refused. */
    fun coupon(code: String, productIds: List<Int>): CouponModel {
        val coupon = seed.coupons.firstOrNull { it.code.equals(code.trim(), ignoreCase = true) }
            ?: throw ApiError(400, "ERROR_COUPON_CODE_IS_INVALID")
        val applicants = if (coupon.applicantIds.isNullOrEmpty()) productIds.distinct() else productIds.distinct().filter { it in coupon.applicantIds }
        if (applicants.isEmpty() && coupon.type != CouponType.FREE_SHIPPING) throw ApiError(400, "ERROR_COUPON_CODE_IS_INVALID")
        return CouponModel(coupon.type, coupon.percentDiscountAmount, coupon.discounts.orEmpty(), applicants)
    }

    fun userById(id: Int?): SeedUser? = state.users.firstOrNull { it.account.id == id }

    /** The client's currency, else the app's first. */
    fun currency(app: SeedApp, user: SeedUser?): Currency = app.appConfig.currencies.let { currencies ->
        currencies.firstOrNull { it.id == user?.account?.accountSettings?.currencyId } ?: currencies.first()
    }

    /**
     * Makes a purchase: prices from the catalogue in the client's currency (dimension and product
     * discounts, paid component picks), the coupon, the shipping of the chosen provider; checks stock,
     * shop hours and the payment type, takes the stock and, for a card, opens a payment at the provider.
     */
    fun purchase(app: SeedApp, signedIn: SeedUser?, order: PurchaseRequestModel, date: LocalDateTime = LocalDateTime.now(DateTimeZone.UTC),
                 status: Int = 0, seeded: Boolean = false): Pair<Purchase, PurchaseResponse> {
        val settings = app.appConfig.settings!!
        if (!seeded && !settings.isShopAvailableAllTime && !isOpen(app)) throw ApiError(400, "ERROR_SHOP_IS_CLOSED")
        if (order.products.isEmpty()) throw ApiError(400, "ERROR_CART_IS_EMPTY")
        val info = order.delivery?.deliveryInfo
        val user = signedIn ?: if (order.isCreateAsNewClient && info != null) newClient(app, info.email, info.firstName, info.lastName, info.phoneNumber) else null
        val currency = currency(app, user)
        val c = currency.id
        val lines = order.products.map { line ->
            val product = product(line.productId)
            if (product.isDeleted) throw ApiError(404, "ERROR_PRODUCT_NOT_FOUND")
            val dimension = line.dimensionId?.let { id -> product.dimensions?.firstOrNull { it.id == id } ?: throw ApiError(400, "ERROR_DIMENSION_NOT_FOUND") }
            if (product.hasAnyDimension && dimension == null) throw ApiError(400, "ERROR_DIMENSION_NOT_FOUND")
            val stock = dimension?.quantityValue ?: product.quantityValue
            if (line.quantity < 1 || (!seeded && line.quantity > stock)) throw ApiError(400, "ERROR_PRODUCT_IS_OUT_OF_STOCK")
            if (line.components.sumOf { it.freeQuantity } > product.numberOfFreeComponents) throw ApiError(400, "ERROR_TOO_MANY_FREE_COMPONENTS")
            val components = line.components.flatMap { pick ->
                val component = product.components.firstOrNull { it.id == pick.componentId } ?: throw ApiError(400, "ERROR_COMPONENT_NOT_FOUND")
                val picked = pick.freeQuantity + pick.paidQuantity
                if (pick.freeQuantity < 0 || pick.paidQuantity < 0 || picked > (component.componentQuantity ?: picked)) throw ApiError(400, "ERROR_COMPONENT_QUANTITY")
                val image = component.files.firstOrNull()?.imageName
                listOfNotNull(
                    PurchaseAppProduct(component.productName, image, component.price(c), component.price(c), currency, pick.paidQuantity).takeIf { pick.paidQuantity > 0 },
                    PurchaseAppProduct(component.productName, image, component.price(c), 0.0, currency, pick.freeQuantity).takeIf { pick.freeQuantity > 0 })
            }
            val priced = dimension ?: product
            val extras = components.sumOf { it.priceWithDiscount * it.amount }
            Triple(line, PurchaseAppProduct(product.name, product.files.firstOrNull()?.imageName, priced.price(c) + extras,
                priced.discountedPrice(c) + extras, currency, line.quantity, components), (priced.discountedPrice(c) + extras) * line.quantity)
        }
        val subtotal = lines.sumOf { it.third }
        val coupon = order.couponCode?.let { coupon(it, order.products.map { line -> line.productId }) }
        val discount = when (coupon?.type) {
            CouponType.PERCENT_DISCOUNT -> lines.filter { it.first.productId in coupon.applicantIds }.sumOf { it.third * (coupon.percentDiscountAmount ?: 0.0) / 100 }
            CouponType.AMOUNT_DISCOUNT -> lines.filter { it.first.productId in coupon.applicantIds }
                .sumOf { line -> minOf(line.third, coupon.discounts.firstOrNull { it.currencyId == c }?.value ?: 0.0) }
            else -> 0.0
        }
        val shipping = when (order.delivery?.deliveryType) {
            DeliveryType.DELIVERY -> {
                if (!settings.isDeliveryPaymentAvailable) throw ApiError(400, "ERROR_DELIVERY_IS_NOT_AVAILABLE")
                val provider = app.appConfig.deliveryProviders.firstOrNull { it.id == order.delivery?.shipmentProviderId }
                    ?: throw ApiError(400, "ERROR_DELIVERY_PROVIDER_NOT_FOUND")
                if (order.delivery?.address?.address.isNullOrBlank()) throw ApiError(400, "ERROR_ADDRESS_IS_REQUIRED")
                if (subtotal < provider.minimumPriceForThisShipping(c)) throw ApiError(400, "ERROR_MINIMUM_PRICE_FOR_SHIPPING")
                if (coupon?.type == CouponType.FREE_SHIPPING || provider.isMinimumPriceEnabled && subtotal >= provider.minPriceForFreeShipping(c)) 0.0
                else provider.shippingPrice(c)
            }
            DeliveryType.PICK_FROM_STORE -> if (settings.isPickFromStoreAvailable) 0.0 else throw ApiError(400, "ERROR_PICK_FROM_STORE_IS_NOT_AVAILABLE")
            else -> throw ApiError(400, "ERROR_DELIVERY_TYPE_IS_REQUIRED")
        }
        val total = subtotal + shipping - discount
        val provider = when (order.paymentType) {
            PurchasePaymentType.CASH.type -> if (settings.isCashPaymentAvailable) null else throw ApiError(400, "ERROR_PAYMENT_TYPE_IS_NOT_AVAILABLE")
            PurchasePaymentType.CREDIT_CARD.type -> settings.paymentProviders.firstOrNull { it.type.value() == order.paymentProvider }
                ?.takeIf { settings.isCreditCardPaymentAvailable } ?: throw ApiError(400, "ERROR_PAYMENT_TYPE_IS_NOT_AVAILABLE")
            else -> throw ApiError(400, "ERROR_PAYMENT_TYPE_IS_NOT_AVAILABLE")
        }
        val id = (purchases.maxOfOrNull { it.id } ?: 5000) + 1
        val payment = provider?.let { state.payments.create(total, currency.code, "Order $id") }
        if (!seeded) order.products.forEach { takeStock(it.productId, it.dimensionId, it.quantity) }
        val model = PurchaseModel(id, date, total, shipping, discount, currency, lines.map { it.second }, status)
        val purchase = Purchase(id, app.id, user?.account?.id, order, model, payment?.id).also { purchases.add(it) }
        return purchase to PurchaseResponse(payment?.let { state.payments.url(it) }, null, provider?.type ?: PaymentProviderType.NONE)
    }

    private fun takeStock(productId: Int, dimensionId: Int?, quantity: Int) {
        val json = products.getValue(productId)
        val holder = dimensionId?.let { id -> json.getAsJsonArray("dimensions").map { it.asJsonObject }.first { it.get("id").asInt == id } } ?: json
        holder.addProperty("quantity_value", holder.get("quantity_value").asInt - quantity)
    }

    /** A guest who asked for an account at checkout becomes a client (the password would be mailed). */
    private fun newClient(app: SeedApp, email: String, firstName: String, lastName: String, phone: String): SeedUser {
        if (state.users.any { it.appId == app.id && it.account.email.equals(email, ignoreCase = true) }) throw ApiError(400, "ERROR_EMAIL_IS_ALREADY_TAKEN")
        val account = Account((state.users.maxOfOrNull { it.account.id } ?: 0) + 1, firstName, lastName, email, phone)
        return SeedUser(app.id, UUID.randomUUID().toString().take(8), account).also { state.users.add(it) }
    }

    /** The shop's hours as the app reads them: the first work time of today, in the shop's time. */
    private fun isOpen(app: SeedApp): Boolean {
        val now = org.joda.time.DateTime.now(DateTimeZone.UTC).plusHours(app.appConfig.timeOffsetInHours)
        val time = now.millisOfDay.toLong()
        return app.appConfig.dailySchedules.firstOrNull { it.dayOfWeek == now.dayOfWeek % 7 }?.workTimes?.firstOrNull()
            ?.let { time > it.start && time < it.end } ?: false
    }

    fun purchasesOf(user: SeedUser): List<PurchaseModel> =
        purchases.filter { it.clientId == user.account.id }.sortedByDescending { it.id }.map { it.model }

    fun purchaseOf(user: SeedUser, id: Int): Purchase =
        purchases.firstOrNull { it.id == id && it.clientId == user.account.id } ?: throw ApiError(404, "ERROR_PURCHASE_NOT_FOUND")

    fun questionnaires(target: Int): List<FeedbackModel> = feedback.filter { it.target == target }.map { it.feedback }

    fun answer(user: SeedUser?, answer: AnswerModel) {
        val questionnaire = feedback.firstOrNull { it.feedback.id == answer.feedbackId }?.feedback ?: throw ApiError(404, "ERROR_FEEDBACK_NOT_FOUND")
        if (answer.answers.isEmpty() || answer.answers.any { a -> questionnaire.questions.none { it.id == a.questionId } })
            throw ApiError(400, "ERROR_INVALID_ANSWER")
        answers.add(FeedbackAnswer(user?.account?.id, answer))
    }
}
