/*
 * Holds a mutable shop version record whose String fields default to empty strings, so only
 * system_at must be given on construction.
 */
package com.fensaren.data.shop.model

data class ShopVersionItemModel(
    var company_id: String = "",
    var effective_at: String = "",
    var expire_at: String = "",
    var operate_at: String = "",
    var operator_id: String = "",
    var operator_name: String = "",
    var shop_id: String = "",
    var shop_version_id: String = "",
    var status: String = "",
    var version_id: String = "",
    var version_name: String = "",
    var current_subscription: CurrentSubscription? = null,
    var system_at: Long
)
