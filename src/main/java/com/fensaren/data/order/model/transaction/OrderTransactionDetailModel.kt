/*
 * Derives tip-entry restrictions and a compact list item from a transaction detail.
 * cannotTipsEnterToast returns a string resource saying why tips cannot be entered, or 0 when
 * nothing blocks them. toOrderTransactionItemModel copies the basic fields and flattens the tips
 * and refund info.
 */
package com.fensaren.data.order.model.transaction

import androidx.annotation.StringRes
import com.fensaren.module_data.R
import app.payment.PaymentChannels
import util.bool.orFalse

/**
 * One transaction as the transaction-detail endpoint returns it: the list row's fields plus the
 * tips, refund state and third-party payment details.
 */
data class OrderTransactionDetailModel(
    val id: String = "",
    val create_at: Long? = null,
    val bill_number: String? = null,
    val table_num: String? = null,
    val pick_up_code: String? = null,
    val pay_channel: String? = null,
    val pay_sub_channel: String? = null,
    val card_details: String? = null,
    val status: String? = null,
    val amount: Long? = null,
    val total_amount: Long? = null,
    val tips: OrderTransactionTips? = null,
    val cashier: String? = null,
    val device_id: String? = null,
    val device_name: String? = null,
    val order_id: String? = null,
    val third_party_trans_id: String? = null,
    val third_party_payment_info: OrderTransactionThirdPartyPaymentInfo? = null,
    val refund_info: OrderTransactionRefundInfo? = null,
    val is_shift_end: Boolean? = null,
    val is_delivery_transaction: Boolean? = null,
    val is_gift_card: Boolean? = null
)

/**
 * The tips taken with a transaction.
 */
data class OrderTransactionTips(
    val amount: Long? = null,
    val tips_ratio: String? = null
)

/**
 * Whether a transaction has been refunded.
 */
data class OrderTransactionRefundInfo(
    val is_refunded_success: Boolean? = null
)

/**
 * The payment provider's own reference for a transaction.
 */
data class OrderTransactionThirdPartyPaymentInfo(
    val transaction_id: String? = null
)

/**
 * Branches are checked in order and the first match wins, so the shift-end block for non-owners
 * outranks every status check. A voided transaction on an ended shift, viewed by a non-owner,
 * yields tips_cannot_be_modified_1.
 */
@StringRes
fun OrderTransactionDetailModel.cannotTipsEnterToast(isCompanyOrShopOwner: Boolean): Int {
    return when {
        !isCompanyOrShopOwner && is_shift_end.orFalse() -> R.string.tips_cannot_be_modified_1
        // Settled status blocks tips only when pay_channel is in the full channel list.
        status == "settled" && PaymentChannels.allChannels.contains(pay_channel) -> R.string.tips_cannot_be_modified_3
        status == "voided" -> R.string.tips_cannot_be_modified_2
        status == "refunded" || refund_info?.is_refunded_success == true -> R.string.tips_cannot_be_modified_2
        PaymentChannels.adyChannels.contains(pay_channel) -> R.string.tips_cannot_be_modified_6
        is_delivery_transaction.orFalse() -> R.string.tips_cannot_be_modified_8
        pay_channel == "points" -> R.string.point_not_support_tip_entry
        is_gift_card == true -> R.string.gift_card_not_supported_tip
        else -> 0
    }
}

/**
 * OrderTransactionDetailModel的基础信息抽出
 */
fun OrderTransactionDetailModel.toOrderTransactionItemModel(): OrderTransactionItemModel {
    return OrderTransactionItemModel(
        id = id,
        create_at = create_at,
        bill_number = bill_number,
        table_num = table_num,
        pick_up_code = pick_up_code,
        pay_channel = pay_channel,
        pay_sub_channel = pay_sub_channel,
        card_details = card_details,
        status = status,
        amount = amount,
        total_amount = total_amount,
        tips_amount = tips?.amount,
        tips_ratio = tips?.tips_ratio,
        cashier = cashier,
        device_id = device_id,
        device_name = device_name,
        order_id = order_id,
        third_party_trans_id = third_party_trans_id ?: third_party_payment_info?.transaction_id.orEmpty(),
        third_party_payment_info = third_party_payment_info,
        is_refund_success = refund_info?.is_refunded_success,
        is_shift_end = is_shift_end,
        is_delivery_transaction = is_delivery_transaction
    )
}
