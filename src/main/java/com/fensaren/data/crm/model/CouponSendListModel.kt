/*
 * Wraps a list of send-list coupon entries together with an anchor id.
 */
package com.fensaren.data.crm.model

data class CouponSendListModel (
    val anchor_id: String?,
    val items: List<CouponSendListItemModel>?,
)
