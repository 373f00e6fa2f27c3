/*
 * Describes one tip's amount, rate, payment methods and transaction id; every field defaults to
 * null.
 */
package com.fensaren.data.order.model.detail_v2

data class TipsListItemModel(
        var amount: Long? = null,
        var payment_method: String? = null,
        var rate: String? = null,
        var sub_payment_method: String? = null,
        var transaction_id: String? = null
)
