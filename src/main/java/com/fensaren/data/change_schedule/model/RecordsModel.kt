/*
 * Describes one checkout record, can be passed as java.io.Serializable, and builds a display
 * string of its payment channels. tips_details is the only field that can be reassigned.
 * payChannelInfo labels each entry of payment_info_list and joins the labels.
 */
package com.fensaren.data.change_schedule.model

import com.fensaren.data.order.model.detail_v2.OrderDetailTipsDetailModel
import app.payment.channelLabel
import java.io.Serializable

data class RecordsModel(
    val checkout_amount: Long?,
    val checkout_record_id: String?,
    val checkout_time: Long?,
    val currency: String?,
    val is_entered_tips: Boolean,
    val payment_method: String?,
    val is_settled: Boolean?,
    var tips_details: OrderDetailTipsDetailModel?,
    val third_party_payment_list: List<String>?,
    val payment_info_list: List<PaymentInfoModel>?,
    val table_num: String?,
    val meal_number: String?,
) : Serializable {

    /**
     * Recomputed on every read; a null payment_info_list gives an empty string.
     */
    val payChannelInfo: String
        get() {
            // joinToString uses its default comma-and-space separator, so two entries read as "A,
            // B".
            return payment_info_list?.joinToString {
                // Payments Hub and PAX Store entries show the external channel and payment number when both are set
                if ((it.pay_channel == "payments_hub" || it.pay_channel == "pax_store") &&
                    !it.external_channel.isNullOrBlank() && !it.payment_no.isNullOrBlank()
                ) {
                    "${it.external_channel} ${it.payment_no}"
                } else {
                    // A null pay_channel is passed to channelLabel as an empty string.
                    channelLabel(it.pay_channel ?: "")
                }
            } ?: ""
        }
}
