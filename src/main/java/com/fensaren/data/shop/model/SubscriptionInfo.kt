/*
 * Carries subscription fields, with price as a nullable Int and currency, product and renewal
 * details as nullable strings.
 */
package com.fensaren.data.shop.model

data class SubscriptionInfo(
        val auto_renewal_status: String?,
        val currency: String?,
        val price: Int?,
        val product_id: String?,
        val product_name: String?
)
