/*
 * Lists the dish ids and names a coupon covers, under a scope type.
 */
package com.fensaren.data.crm.model

data class CouponDishesScopeModel (
    val scope_ids: List<String>?,
    val scope_names: List<String>?,
    val scope_type: String
)
