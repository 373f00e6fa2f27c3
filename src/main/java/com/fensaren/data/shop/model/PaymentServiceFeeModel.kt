/*
 * Nullable service-fee settings for the payment configuration: fee value, taxability, order types
 * and taken type.
 */
package com.fensaren.data.shop.model

data class PaymentServiceFeeModel(
    val is_taxable: Boolean?,
    val order_types: List<String>?,
    val taken_type: String?,
    val value: String?
)
