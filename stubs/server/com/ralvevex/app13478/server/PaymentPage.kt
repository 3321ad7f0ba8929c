// Stands in for the card payment provider's web page (the billing service that shop purchases and card
// bookings send the buyer to): a payment made by the backend stand-in opens at [Payments.url]. It never
// takes card data and never approves by itself: the page answers unpaid (a "waiting for the payment"
// page) until a test approves the payment with its own direct call, state.payments.approve(id); only
// then does it redirect to the provider's success return address, which the app's payment screen
// watches for (".../b61ed4f9-e4aa-4350-9c69-68316e4cc2b9/success").
package com.ralvevex.app13478.server

/** The payments waiting at the provider, by id; [approve] is for tests only (no endpoint calls it). */
class Payments {
    class Payment(val id: Int, val amount: Double, val currency: String?, val description: String) {
        var isPaid = false
            internal set
    }

    private val payments = linkedMapOf<Int, Payment>()

    val all: Collection<Payment> get() = payments.values

    fun create(amount: Double, currency: String?, description: String): Payment =
        Payment(payments.size + 1, amount, currency, description).also { payments[it.id] = it }

    operator fun get(id: Int): Payment? = payments[id]

    fun approve(id: Int) {
        (payments[id] ?: throw IllegalArgumentException("no payment $id")).isPaid = true
    }

    /** The page the app's web payment screen loads. */
    fun url(payment: Payment): String = "${BackendStandIn.mediaUrl}payment/${payment.id}"
}

private const val RETURN_MARKER = "b61ed4f9-e4aa-4350-9c69-68316e4cc2b9"

fun paymentPage(backend: BackendStandIn) = with(backend) {
    route("GET", "payment/{id}") { request ->
        val payment = state.payments[request.param("id").toIntOrNull() ?: 0] ?: throw ApiError(404, "ERROR_NOT_FOUND")
        if (payment.isPaid) {
            Reply(302, ByteArray(0), "text/html", mapOf("Location" to "${mediaUrl}payment/${payment.id}/$RETURN_MARKER/success"))
        } else {
            html("<meta http-equiv=\"refresh\" content=\"5\"><p>${payment.description}: " +
                "${"%.2f".format(payment.amount)} ${payment.currency.orEmpty()}</p><p>Waiting for the payment.</p>")
        }
    }
    route("GET", "payment/{id}/$RETURN_MARKER/{result}") { request ->
        html(if (request.param("result") == "success") "<p>Payment received.</p>" else "<p>Payment not completed.</p>")
    }
}

private fun html(body: String) = Reply(200, "<html><body>$body</body></html>".toByteArray(), "text/html; charset=utf-8")
