/*
 * Discount rule values, all nullable but without defaults, so each must be passed explicitly, even
 * as null.
 */
package com.fensaren.data.crm.model

data class DiscountRuleModel(
    val currency: String?,
    val discount: Long?,
    val discount_percent: Double?,
    val max_discount: Long?,
    val min_consumption: Long?,
)
