/*
 * Describes one coupon's discount and where it applies: order types, shops and dishes.
 */
package com.fensaren.data.crm.model

data class CouponInfoModel (
    val discount_rule: DiscountRuleModel?,
    val discount_type: String?,
    val order_types: List<String>?,
    val title: String?,
    val shop_scope: CouponShopScopeModel?,
    val dishes_scope: CouponDishesScopeModel?,
)
