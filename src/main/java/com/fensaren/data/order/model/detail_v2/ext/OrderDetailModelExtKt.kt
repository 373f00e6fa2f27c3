/*
 * Extension functions over OrderDetailModel that derive bar-tab pre-authorization state and
 * amounts, refund eligibility, display strings for table, tax and service fee, and seat groupings
 * of dishes. Most take a nullable receiver and fall back to false, zero or an empty string when
 * the model or a nested field is null. The bar-tab checks share one gate: the tab status must be
 * "auth" or "full", after which each inspects pre_auth_list entries by their status. Both
 * group-by-seat functions go through subOrdersGroupBySeat with opposite status predicates.
 */
package com.fensaren.data.order.model.detail_v2.ext

import util.bool.orFalse
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.detail_v2.OrderDetailBillModel
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.data.order.model.detail_v2.SeatDishListItemModel
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.module_data.R
import app.checkout.fee.formatServiceFeeNoTax
import app.payment.PaymentChannels

/**
 * True for tab status "auth" or "full" whatever the pre-auth entries hold; false for a null model
 * or tab.
 */
fun OrderDetailModel?.barTabHasPreAuth() =
    this?.bar_tab_info?.status == "auth" || this?.bar_tab_info?.status == "full"

/**
 * Same status gate as barTabHasPreAuth, plus at least one pre-auth entry already captured; a null
 * list gives false through orFalse.
 */
fun OrderDetailModel?.barTabHasPreAuthPaid() =
    (this?.bar_tab_info?.status == "auth" || this?.bar_tab_info?.status == "full")
            && this?.bar_tab_info?.pre_auth_list?.any { it.status == "capture" }.orFalse()

fun OrderDetailModel?.barTabIsUsePreAuthNow() =
    (this?.bar_tab_info?.status == "auth" || this?.bar_tab_info?.status == "full")
            && this?.bar_tab_info?.pre_auth_list?.any {
        // An entry counts as in use while it is neither voided nor captured, so entries
        // ["capture", "void"] give false, while one entry of any other status gives true.
        it.status != "void" &&
                it.status != "capture"
    }.orFalse()

fun OrderDetailModel?.barTabPreAuthPaying() =
    if (!barTabIsUsePreAuthNow()) {
        false
    } else {
        if (this?.bar_tab_info?.status != "auth" && this?.bar_tab_info?.status != "full") false else {
            // A tab without checkout_info is never treated as paying, even with live pre-auth
            // entries.
            if (this?.bar_tab_info?.checkout_info == null) false
            else {
                // Paying means some entry is in a pre_void, pre_capture or capture state.
                this?.bar_tab_info?.pre_auth_list?.any {
                    it.status == "pre_void" ||
                            it.status == "pre_capture" ||
                            it.status == "capture"
                }.orFalse()
            }
        }
    }
/**
 * With a bill, that bill's transactions are matched by pay_channel; without one, the order's
 * third-party payment records are matched by platform, both against
 * PaymentChannels.gatewayChannels.
 */
fun OrderDetailModel?.containsPaymentMethods4OnlineRefunds(bill: OrderDetailBillModel? = null): Boolean {
    return if (bill != null) {
        bill.transaction_list?.any {
            it.pay_channel in PaymentChannels.gatewayChannels
        } ?: false
    } else {
        this?.third_party_payment_info_list?.any {
            it.platform in PaymentChannels.gatewayChannels
        } ?: false
    }
}

/**
 * Keeps only seated dishes whose status is exactly "canceled".
 */
fun OrderDetailModel.generateCancelOrderGroupBySeat(): Map<String, List<SeatDishListItemModel>> = subOrdersGroupBySeat {
    it == "canceled"
}

fun OrderDetailModel.generateNormalOrderGroupBySeat(): Map<String, List<SeatDishListItemModel>> = subOrdersGroupBySeat {
    it != "canceled"
}

/**
 * Sums auth_amount over entries still held, counting a missing amount as 0; entries of 500 held
 * and 300 captured give 500.
 */
fun OrderDetailModel?.getBarTabPreAuthAmount(): Long {
    var amount = 0L
    this?.bar_tab_info?.pre_auth_list?.forEach {
        if (it.status != "void" && it.status != "capture") {
            amount += (it.auth_amount ?: 0L)
        }
    }
    return amount
}

/**
 * Sums capture_amount of captured entries only; captures of 1200 and 800 give 2000.
 */
fun OrderDetailModel?.getBarTabPreAuthCapturedAmount(): Long {
    var amount = 0L
    this?.bar_tab_info?.pre_auth_list?.filter { it.status == "capture" }?.forEach {
        amount += (it.capture_amount ?: 0L)
    }
    return amount
}

/**
 * Payable minus round-down minus captured pre-auth, each missing part as 0; 5000 - 20 - 2000 gives
 * 2980.
 */
fun OrderDetailModel?.getBarTabToPayPrice(): Long {
    val checkoutInfo = this?.bar_tab_info?.checkout_info
    return (checkoutInfo?.payable_amount ?: 0L) -
            (checkoutInfo?.round_down_total ?: 0L) -
            getBarTabPreAuthCapturedAmount()
}

fun OrderDetailModel.getRefundAmount(isRefundTips: Boolean): Long {
    // Tips are added only when requested, with missing tips counted as 0.
    return if (isRefundTips) fare.receivable_total + (tips?.tips_total ?: 0L)
    else fare.receivable_total
}

fun OrderDetailModel.getRefundBillList(): List<OrderDetailBillModel>? {
    // sortedWith is stable, so "refund" bills move after all others while each group keeps its
    // order; a null bill_list gives null.
    return bill_list?.sortedWith(Comparator { o1, o2 ->
        if (o1.type == "refund" && o2.type != "refund") {
            1
        } else if (o1.type != "refund" && o2.type == "refund") {
            -1
        } else {
            0
        }
    })
}

fun OrderDetailModel?.getServiceFeeName(): String {
    // With a calculation method, its value is formatted as the fee label; otherwise the generic
    // no-tax service fee string resource is used.
    return this?.getPayment()?.unpaid_service_fee?.cal_method?.let {
        formatServiceFeeNoTax(it.value.toDouble())
    } ?: StringUtils.getString(R.string.common_service_fee_no_tax)
}

fun OrderDetailModel?.getTableNum(): String {
    val table_num = this?.table?.table_num
    val pick_up_code = this?.pick_up_code
    // Table "12" and code "A3" give "12(#A3)", only the code gives "#A3", neither gives "".
    return if (!table_num.isNullOrEmpty()) {
        if (!pick_up_code.isNullOrEmpty()) {
            "$table_num(#${pick_up_code})"
        } else {
            table_num
        }
    } else {
        if (!pick_up_code.isNullOrEmpty()) {
            "#${pick_up_code}"
        } else {
            ""
        }
    }
}

fun OrderDetailModel?.getTaxName(): String {
    val name: String?
    val rate: String?
    if (isFeeV2()) {
        val taxes = this?.fare?.taxes
        val tax = taxes?.firstOrNull()
        name = tax?.name
        rate = tax?.rate
    } else {
        val taxes = this?.fare?.dishes_taxes
        val tax = taxes?.firstOrNull()
        name = tax?.name
        rate = tax?.rate
    }
    // A missing name becomes empty and a missing or empty rate becomes 0, giving "(0%)".
    return "${name ?: ""}(${if (rate.isNullOrEmpty()) "0" else rate}%)"
}

/**
 * True only with two or more bills.
 */
fun OrderDetailModel?.hasMoreBill() = (this?.bill_list?.size ?: 0) > 1

fun OrderDetailModel?.isBarTabOrder(): Boolean {
    return this?.bar_tab_id?.let {
        // A null or blank bar_tab_id means not a bar-tab order.
        !it.isBlank()
    } ?: false
}

fun OrderDetailModel?.isFeeV2(): Boolean {
    return this?.fare?.version == "v2"
}

fun OrderDetailModel?.isGetCheckoutInfo(): Boolean {
    // Same condition as barTabHasPreAuthPaid.
    return (this?.bar_tab_info?.status == "auth" || this?.bar_tab_info?.status == "full") && this?.bar_tab_info?.pre_auth_list?.any { it.status == "capture" }.orFalse()
}

fun OrderDetailModel?.isNotAllowEditTips(): Boolean {
    return this?.third_party_payment_info_list?.any {
        // Any payment on a platform in PaymentChannels.adyChannels makes this true.
        it.platform in PaymentChannels.adyChannels
    } ?: false
}

fun OrderDetailModel?.isOrderCanRefund(): Boolean {
    val billList = this?.getRefundBillList()
    // With bills, refundable if any bill has type "payment"; with none, only an order in status
    // "PAID" qualifies.
    return if (!billList.isNullOrEmpty()) {
        billList.any { it.type == "payment" }
    } else {
        this?.status == "PAID"
    }
}

fun OrderDetailModel?.isOrderCompleted(): Boolean {
    return when (this?.status) {
        "PAID", "REFUNDED", "CANCELLED" -> true
        else -> false
    }
}

fun OrderDetailModel?.isPaxPay(): Boolean {
    return this?.third_party_payment_info_list?.any {
        it.platform == "payments_hub" || it.platform == "pax_store"
    } ?: false
}

fun OrderDetailModel?.isPaymentsHub(): Boolean {
    return this?.third_party_payment_info_list?.any {
        it.platform == "payments_hub"
    } ?: false
}

fun OrderDetailModel?.isSeatOrder(): Boolean {
    // Searches both hisSubOrders and subOrders for any dish with a non-blank seat number.
    val hasSeat = this?.hisSubOrders?.any { subOrder ->
        subOrder.dishesItems.items?.any { !it.seat_number.isNullOrBlank() }.orFalse()
    }.orFalse() || this?.subOrders?.any { subOrder ->
        subOrder.dishesItems.items?.any { !it.seat_number.isNullOrBlank() }.orFalse()
    }.orFalse()
    // Bar-tab orders and orders of a type other than "in-store" are never seat orders.
    return hasSeat && !isBarTabOrder() && this?.type == "in-store"
}

fun OrderDetailModel?.isThirdPartyPayment(): Boolean {
    // Any entry counts, whatever its platform.
    return !this?.third_party_payment_info_list.isNullOrEmpty()
}

/**
 * Groups the dishes whose status matches [predicate] by seat number; dishes without a seat are skipped.
 */
fun OrderDetailModel.subOrdersGroupBySeat(
    predicate: (status: String) -> Boolean
): Map<String, List<SeatDishListItemModel>> {
    // mutableMapOf keeps insertion order, so seats appear in the order their first dish is met.
    val map = mutableMapOf<String, MutableList<SeatDishListItemModel>>()
    subOrders?.forEach { subOrder ->
        subOrder.dishesItems.items?.forEach { dish ->
            if (predicate.invoke(dish.status)) {
                val seat_number = dish.seat_number
                if (!seat_number.isNullOrBlank()) {
                    val itemModel = SeatDishListItemModel(seat_number, subOrder, dish)
                    map.getOrPut(seat_number) { mutableListOf() }.add(itemModel)
                }
            }
        }
    }
    // Returned as a read-only Map that keeps that seat order.
    return map.toMap()
}
