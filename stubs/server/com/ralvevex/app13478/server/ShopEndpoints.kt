package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.shop.ProductIdModel
import com.ralvevex.app13478.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel

/** ShopApi, and the wish list and purchase history of MyAccountApi; the payment page the card purchases open. */
fun shopEndpoints(backend: BackendStandIn) = with(backend) {
    api("GET", "CategoryProduct/app/{parentId}") { request ->
        state.app(request)
        json(state.shop.categories(request.params["parentId"]?.toIntOrNull()))
    }
    // Without a parent the path ends in a slash (the app sends an empty parentId).
    api("GET", "CategoryProduct/app/") { request -> state.app(request); json(state.shop.categories(null)) }
    api("GET", "v2/Product/App/ByCategory") { request ->
        state.app(request)
        val categoryId = request.query["categoryId"]?.toIntOrNull() ?: throw ApiError(400, "ERROR_CATEGORY_IS_REQUIRED")
        val (page, isLast) = state.shop.page(state.shop.categoryProducts(categoryId, state.userOrNull(request)), request.query["id"]?.toIntOrNull()) { it.id }
        json(PaginationResponse(page.toMutableList(), isLast))
    }
    api("GET", "v2/Product/App/{id}") { request ->
        state.app(request)
        json(state.shop.productDetails(state.shop.product(request.param("id").toIntOrNull() ?: 0).id, state.userOrNull(request)))
    }
    api("POST", "Wish") { request -> state.shop.addWish(state.user(request), request.json(ProductIdModel::class.java).productId); ok() }
    api("DELETE", "Wish/{id}") { request -> state.shop.deleteWish(state.user(request), request.param("id").toIntOrNull() ?: 0); ok() }
    api("GET", "Wish/Paginated") { request ->
        val (page, isLast) = state.shop.page(state.shop.wishList(state.user(request)), request.query["wishId"]?.toIntOrNull()) { it.wishId }
        json(PaginationResponse(page.toMutableList(), isLast))
    }
    api("GET", "Wish") { request ->
        val user = state.user(request)
        json(state.shop.wishList(user).map { state.shop.product(it.productId, user) })
    }
    api("POST", "Coupon/shop") { request ->
        state.app(request)
        json(state.shop.coupon(request.query["couponCode"].orEmpty(), request.json(Array<Int>::class.java).toList()))
    }
    api("POST", "v2/Purchase/Create") { request ->
        json(state.shop.purchase(state.app(request), state.userOrNull(request), request.json(PurchaseRequestModel::class.java)).second)
    }
    api("GET", "Purchase/MyPurchases") { request ->
        val (page, isLast) = state.shop.page(state.shop.purchasesOf(state.user(request)), request.query["purchaseId"]?.toIntOrNull()) { it.id }
        json(PaginationResponse(page.toMutableList(), isLast))
    }
    api("GET", "Purchase/{id}") { request -> json(state.shop.purchaseOf(state.user(request), request.param("id").toIntOrNull() ?: 0).model) }
    api("DELETE", "Purchase") { request ->
        val purchase = state.shop.purchaseOf(state.user(request), request.query["purchaseId"]?.toIntOrNull() ?: 0)
        state.shop.purchases.remove(purchase)
        ok()
    }
    paymentPage(backend)
}
