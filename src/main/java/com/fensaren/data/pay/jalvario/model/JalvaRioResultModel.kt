/*
 * Holds one payment result as Gson reads it from JSON, with each field kept as the raw string it
 * arrives as. @SerializedName maps keys such as "card_type" or "LTaxAmount" onto camelCase
 * properties, while each unannotated property is matched by its own name.
 */
package com.fensaren.data.pay.jalvario.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use. A key
 * missing from the JSON then stays "", but an explicit JSON null becomes null, so callers must
 * handle both. Amounts such as totalAmount stay text and need parsing before any arithmetic.
 */
data class JalvaRioResultModel(
    val authCode: String? = "",
    @SerializedName("LTaxAmount")
    val lTaxAmount: String? = "",
    @SerializedName("STaxAmount")
    val sTaxAmount: String? = "",
    val extData: String? = "",
    val cardHolderName: String? = "",
    val batchNo: String? = "",
    @SerializedName("card_type")
    val cardType: String? = "",
    val merchant: String? = "",
    val customer: String? = "",
    val expDate: String? = "",
    val emvTVR: String? = "",
    val emvTC: String? = "",
    val emvTSI: String? = "",
    val emvAppName: String? = "",
    val emvAID: String? = "",
    val date: String? = "",
    val disclaimer: String? = "",
    val fee: String? = "",
    val iPOSToken: String? = "",
    @SerializedName("invoice_no")
    val invoiceNo: String? = "",
    @SerializedName("last_4_digits")
    val last4Digits: String? = "",
    @SerializedName("mask_pan")
    val maskPan: String? = "",
    val pinMode: String? = "",
    val refId: String? = "",
    val respCode: String? = "",
    val respMsg: String? = "",
    val rrn: String? = "",
    val sign: String? = "",
    val status: String? = "",
    val time: String? = "",
    val tipAmount: String? = "",
    val tipLine: String? = "",
    val totalAmount: String? = "",
    val transId: String? = "",
    @SerializedName("transaction_id")
    val transactionId: String? = "",
    @SerializedName("transaction_title")
    val transactionTitle: String? = "",
    @SerializedName("transaction_mode")
    val transactionMode: String? = "",
    @SerializedName("transaction_type")
    val transactionType: String? = "",
    @SerializedName("amount_paid")
    val amountPaid: String? = ""
)
