package com.fensaren.data.delivery.common.net.model

/**
 * Payload of a nullable order id, version and force flag; force defaults to false.
 */
data class DeliveryPushOrderIdModel(
    val order_id: String? = null,
    val version: Int? = null,
    val force: Boolean? = false,
)
