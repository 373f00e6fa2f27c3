package com.fensaren.data.report.model

/**
 * Checkout Report Item
 */
data class InStoreCheckoutReportItemModel(
    val name: String?,
    val amount: Long?,
    val currency: String?,
    val sub_channel: String?,
    val payment_form: String?,
)
