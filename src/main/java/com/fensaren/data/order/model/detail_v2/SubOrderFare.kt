package com.fensaren.data.order.model.detail_v2

/**
 * 子訂單應收總金額
 */
data class SubOrderFare(
    /**
     * 貨幣別
     */
    var currency:String = "",
    /**
     * 應收總金額
     */
    var receivable_total:Long = 0L
) {
}
