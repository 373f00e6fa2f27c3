/*
 * Holds one unsettled payment transaction and builds the channel text shown for it, falling back
 * to a shared channel-label lookup.
 */
package com.fensaren.data.change_schedule.model

import app.payment.channelLabel
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsDetailModel

/**
 * The four retry and error fields have transient backing fields, so serializers that skip
 * transient fields leave them at their defaults; every other field may be null.
 */
data class UnSettledTransactionModel(
    val status: String?,

    var amount: Long?,
    var checkout_record_id: String?,
    var checkout_time: Long?,
    var is_settled: Boolean?,
    var payment_id: String?,

    var auth_code: String?,

    val tips: OrderDetailTipsDetailModel?,

    val pay_channel: String?,
    val external_channel: String?,
    val payment_no: String?,

    val capture_failed_err_code: String?,

    val capture_failed_reason: String?,

    val capture_status: String?,

    val device_id: String?,
    val device_name: String?,
    val device_model: String?,
    val is_bar_tab_pre_auth_transaction: Boolean?,
    val table_num: String?,
    val pick_up_code: String?,
    @Transient
    var timeoutRetryPostAuthTimes: Int = 0,
    @Transient
    var otherRetryPostAuthTimes: Int = 0,
    @Transient
    var errorCode: String = "",
    @Transient
    var errorMsg: String = "",
) {

    /**
     * For example, pay_channel "pax_store" with external_channel "Visa" and payment_no "1234"
     * gives "Visa 1234", while a blank payment_no falls through to the label lookup.
     */
    fun getPayChannelInfo(): String {
        //pay_channel是payments_hub或pax_store，同时external_channel和payment_no都有值时，展示为"{external_channel} {payment_no}"
        return if ((pay_channel == "payments_hub" || pay_channel == "pax_store") &&
            !external_channel.isNullOrBlank() && !payment_no.isNullOrBlank()
        ) {
            "$external_channel $payment_no"
        } else {
            // A null pay_channel is passed as an empty string, so the lookup never receives null.
            channelLabel(pay_channel.orEmpty())
        }
    }
}
