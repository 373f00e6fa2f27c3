/*
 * Lists the shop ids and names that the scope type includes or excludes.
 */
package com.fensaren.data.crm.model

data class CouponShopScopeModel (
    val scope_ids: List<String>?,
    val scope_names: List<String>?,
    val scope_type: String
)
