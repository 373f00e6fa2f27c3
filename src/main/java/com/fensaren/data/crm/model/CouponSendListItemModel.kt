/*
 * One send-list entry: coupon id, title, discount and usage-time rules.
 */
package com.fensaren.data.crm.model

data class CouponSendListItemModel (
    val discount_rule_info: DiscountRuleModel?,
    val discount_type: String?,
    val title: String?,
    val id: String?,
    val using_time_rule: UsingTimeRuleModel?,
)
