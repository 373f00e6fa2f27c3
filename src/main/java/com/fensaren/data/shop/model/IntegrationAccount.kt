/*
 * Pairs an API key id with its secret; both may be null.
 */
package com.fensaren.data.shop.model

data class IntegrationAccount(
    val api_key_id: String?,
    val api_key_secret: String?,
)
