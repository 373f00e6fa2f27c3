/*
 * Wraps a list of held coupons together with an anchor id.
 */
package com.fensaren.data.crm.model

data class CouponListModel (
    val anchor_id: String?,
    val items: List<CouponListItemModel>?,
)
