/*
 * Holds one promotion's name and discount amount, defaulting to empty and zero.
 */
package com.fensaren.data.order.model.detail_v2

data class SpecialDiscount(
    /**
     * 優惠活動名稱
     */
    var name:String = "",

    /**
     * 優惠活動折扣金額
     */
    var amount:Long = 0
)
