/*
 * An order's payment summary: a nullable list of PayInfo lines plus time, fee, change and cashier.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class PaymentInfo(
    @SerializedName("pay_amount_infos") val payAmountInfo: List<PayInfo>?,
    @SerializedName("pay_time") val payTime: Long?,
    @SerializedName("payment_method") val payMethod: String,
    @SerializedName("transaction_fee") val transactionFee: Long?,
    @SerializedName("change_amount") val changeAmount: Long?,
    @SerializedName("cashier_name") val cashier_name: String?
)
