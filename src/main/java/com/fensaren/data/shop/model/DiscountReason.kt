/*
 * Holds one discount option: its text and value, a resource id, custom text, amount type and
 * custom flag.
 */
package com.fensaren.data.shop.model

class DiscountReason(
    var discount: String,
    var discountValue: String,
    mId: Int,
    name: String,
    type: String,
    mCustom: Boolean
) {
    var strResId: Int = mId
    var customContent: String = name
    val amountType: String = type
    val isCustom: Boolean = mCustom
}
