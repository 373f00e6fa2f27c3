/*
 * Tells whether a coupon's shop scope lets it be used at a given shop id.
 */
package com.fensaren.data.crm.model

fun CouponInfoModel.contain(shopId: String): Boolean {
    // A null scope or unknown type allows every shop; null ids allow none under "shops" and all
    // under "exclude_shops".
    return when (this@contain.shop_scope?.scope_type) {
        "all" -> true
        "shops" -> this@contain.shop_scope?.scope_ids?.contains(shopId) ?: false
        "exclude_shops" -> !(this@contain.shop_scope?.scope_ids?.contains(shopId) ?: false)
        else -> true
    }
}
