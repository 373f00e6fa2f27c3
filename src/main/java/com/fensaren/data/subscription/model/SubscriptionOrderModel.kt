package com.fensaren.data.subscription.model

/** The payment the server creates for a subscription purchase; the store purchase is tied to its id. */
data class SubscriptionOrderModel(
    val paymentId: String? = null,
)
