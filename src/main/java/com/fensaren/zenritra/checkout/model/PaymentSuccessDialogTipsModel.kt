/*
 * Data for a payment-success dialog; the second and third transaction numbers default to null, so
 * callers may omit them.
 */
package com.fensaren.zenritra.checkout.model

data class PaymentSuccessDialogTipsModel(
    val amount: Long,
    val payMethod: String,
    val payChannel: String,
    val terminalInvoiceNumber: String,
    val payTime: String,
    val transactionNumber: String,
    val transactionNumber2: String?=null,
    val transactionNumber3: String?=null,
    val isClosed: Boolean,
)
