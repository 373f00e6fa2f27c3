/*
 * Holds the order, product and token of a purchase; paymentId is optional.
 */
package com.fensaren.talmero.subscription.model

data class HandleInterruptedPurchasedModel(val orderId: String, val productId: String, val purchaseToken: String, val paymentId: String? = null)
