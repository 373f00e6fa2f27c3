/*
 * Carries a bar tab's authorization amounts, customer, pre-authorizations, status and nested
 * checkout breakdown.
 */
package com.fensaren.data.order.model.detail_v2

/**
 * Only status is var, so it alone can change after parsing.
 */
data class BarTabInfoModel(
    val auth_amount: Long?,
    val capture_amount: Long?,
    val pre_capture_amount: Long?,
    val currency: String?,
    val customer_name: String?,
    val pre_auth_list: List<PreAuthListItemModel>?,
    var status: String?,
    val checkout_info: BarTabCheckoutInfoModel?
)
