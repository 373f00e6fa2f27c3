package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.DishesItem
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.order.model.CommissionFeeModel
import app.cache.toPropertyMaps
import com.fensaren.data.checkout.model.hasDishTax
import com.fensaren.data.user.model.isCompanyAccountAndShopOwner
import com.fensaren.module_data.R
import util.bool.orFalse
import app.checkout.fee.FeeCalculator
import app.payment.PaymentChannels
import app.date.StringResolver
import app.settings.SettingsState
import java.math.BigDecimal
import java.math.RoundingMode

data class OrderDetailBillModel(
    val additional_cost_list: List<AdditionalCost>? = null,
    val allow_edit_change_method: Boolean?,
    val bill_id: String?,
    val bill_number: String?,
    val cash_discount_total: Long?,
    val cash_voucher: Long?,
    val change_amount: Long?,
    val change_method: String?,
    val checkout_record_id: String?,
    val comp_total: Long?,
    val coupon_total: Long?,
    val discount_total: Long?,
    val dishes_total_excl_tax: Long?,
    val dishes_total_pre_tax: Long?,
    val operator: String?,
    val package_fee: Long?,
    val refund_info: BillRefundInfoModel?,
    val rounding: Long?,
    val seat_number: String?,
    val service_fee: ServiceFeeModel?,
    val gratuity: ServiceFeeModel?,
    val special_discount_total: Long?,
    val tax_list: List<TaxesModel>?,
    var temporary_charge_list: List<AdditionalCost>?,
    val time_at: Long?,
    val total: Long?,
    val transaction_list: List<BillTransactionModel>?,
    val type: String?,
    var dishes_list: List<DishesItem> = listOf(),
    var is_only_refund_by_entire_bill: Boolean?,
    val commission_fee_list: List<CommissionFeeModel>?,
    var customer: CustomerModel? = CustomerModel(null, null, null, "", null, "")
)

/**
 * 是否存在退款成功的交易
 */
fun BillRefundResultModel.allTransRefundHasSuccess(): Boolean {
    /**
     * Becomes true at the first entry in trans_list whose is_success is true and stops scanning
     * there; a null or empty trans_list, or entries whose is_success is null or false, leave the
     * result false.
     */
    var hasSuccess = false
    trans_list?.let { trans_list ->
        if (trans_list.isNotEmpty()) {
            for (item in trans_list) {
                if (item.is_success.orFalse()) {
                    hasSuccess = true
                    break
                }
            }
        }
    }
    return hasSuccess
}

/**
 * 小费不能修改时的提示文案资源，返回 0 表示可以修改
 */
fun BillTransactionModel.cannotTipsEnterToast(refundInfo: BillRefundInfoModel? = null): Int {
    // Checks whether any refund transaction points back to this transaction through
    // associated_trans_id. The non-null assertions hold because this branch runs only when both
    // refundInfo and its transaction_list are non-null and non-empty.
    val isAssociatedRefund = if (refundInfo?.transaction_list?.isNotEmpty().orFalse()) {
        refundInfo!!.transaction_list!!.any { it.associated_trans_id == trans_id }
    } else false
    // Checks run in a fixed order and the first match wins. For example, a voided transaction that
    // is also linked to a refund returns tips_cannot_be_modified_7, not _2.
    if (isAssociatedRefund) return R.string.tips_cannot_be_modified_7

    // A transaction flagged is_shift_end blocks tip edits unless the current user passes
    // isCompanyAccountAndShopOwner.
    if (!SettingsState.userState.value.isCompanyAccountAndShopOwner()
        && is_shift_end.orFalse()
    ) return R.string.tips_cannot_be_modified_1

    // A "settled" status blocks here only when pay_channel is in allChannels. Settled transactions
    // on other channels fall through to the later tips_details checks.
    if (status == "settled" && PaymentChannels.allChannels.contains(pay_channel)) return R.string.tips_cannot_be_modified_3

    if (status == "voided") return R.string.tips_cannot_be_modified_2

    // The "refunded" status and the is_already_refunded flag both map to the same resource as a
    // voided transaction.
    if (status == "refunded") {
        return R.string.tips_cannot_be_modified_2
    }
    if (is_already_refunded == true) {
        return R.string.tips_cannot_be_modified_2
    }

    if (tips_details?.is_settled.orFalse()) return R.string.tips_cannot_be_modified_4
    if (tips_details?.is_pre_auth.orFalse()) return R.string.tips_cannot_be_modified_5

    // The adyChannels check comes only after every status and tips_details check has passed.
    if (PaymentChannels.adyChannels.contains(pay_channel)) return R.string.tips_cannot_be_modified_6

    return 0
}

/**
 * A result of 0 from cannotTipsEnterToast is the only value that allows tip entry.
 */
fun BillTransactionModel.canTipsEnter(refundInfo: BillRefundInfoModel? = null): Boolean {
    return cannotTipsEnterToast(refundInfo) == 0
}

/**
 * 指定退款方式的时候，支付的数值
 */
const val RefundTypeAll = "all"
/**
 * These values are compared against refundType in notAllowRefundString, where anything other than
 * RefundTypeAll is rejected for only_refund_by_all transactions.
 */
const val RefundTypeAmount = "amount"
const val RefundTypeItems = "items"

/**
 * Sums the refundable amount of every dish. The list must not be empty, because reduce throws on
 * an empty collection. Each dish counts sub_total, plus its tax when the tax is exclusive, minus
 * special_discount_total. With tax excluded, the tax is subtracted even for inclusive dishes.
 * Example: sub_total 1000, exclusive tax 80, discount 100 gives 980, or 900 without tax. If the
 * tax is inclusive, the result is 900, or 820 without tax.
 */
fun List<BillRefundDishItemModel>.allDishAmountTotal(containDishTax: Boolean = true): BigDecimal {
    return map {
        val amount = it.dish.fare.sub_total

        // A non-empty taxes list takes priority over the single tax field, and a null
        // payable_amount counts as 0.
        val taxAmount = if (it.dish.fare.taxes?.isNotEmpty().orFalse()) {
            it.dish.fare.taxes!!.map { tax -> tax.payable_amount ?: 0L }.reduce { acc, value -> acc + value }
        } else {
            it.dish.fare.tax?.payable_amount ?: 0L
        }

        // Inclusive tax is already part of sub_total, so it is not added again.
        val total = amount +
            (if (it.dish.is_inclusive_tax == true) 0L else taxAmount) -
            it.dish.fare.special_discount_total

        // After the tax choice and the zero rule, negative results are clamped to 0 so that a
        // large discount cannot reduce the total.
        run {
            // 如果包括菜品税的计算
            if (containDishTax) total else (total - taxAmount)
        }.let { totalAmount ->
            // 有菜品税、is_tax_free == false 且菜品税 <= 0 时只退款 0
            if (it.dish.hasDishTax() && it.dish.is_tax_free == false && taxAmount <= 0
            ) 0L else totalAmount
        }.let { totalAmount -> maxOf(totalAmount, 0L) }
    }.reduce { acc, value -> acc + value }.toBigDecimal()
}

/**
 * 对于一个菜品退款，需要计算选中的菜品退款金额
 */
fun List<BillRefundDishItemModel>.selectDishAmountTotal(containDishTax: Boolean = true): BigDecimal {
    // Computes each dish amount the same way as allDishAmountTotal, then scales it by the selected
    // quantity over the shared or full quantity. Example: amount 900, selected numerator 1, dish
    // quantity 3 gives 900 × 1/3 through FeeCalculator.multiply2. The list must not be empty.
    return map {
        val subTotal = it.dish.fare.sub_total
        val taxAmount = if (it.dish.fare.taxes?.isNotEmpty().orFalse()) {
            it.dish.fare.taxes!!.map { tax -> tax.payable_amount ?: 0L }.reduce { acc, value -> acc + value }
        } else {
            it.dish.fare.tax?.payable_amount ?: 0L
        }

        val total = subTotal +
            (if (it.dish.is_inclusive_tax == true) 0L else taxAmount) -
            it.dish.fare.special_discount_total

        val amount = run {
            // 如果包括菜品税的计算
            if (containDishTax) total else (total - taxAmount)
        }.let { totalAmount ->
            // 有菜品税、is_tax_free == false 且菜品税 <= 0 时只退款 0
            if (it.dish.hasDishTax() && it.dish.is_tax_free == false && taxAmount <= 0
            ) 0L else totalAmount
        }.let { totalAmount -> maxOf(totalAmount, 0L) }

        // share_quantity's numerator is used only when it is positive. Otherwise the dish's full
        // quantity is the divisor.
        val share_quantity = (it.dish.share_quantity?.numerator ?: 0).takeIf { it > 0 }
            ?: it.dish.quantity

        val remainAmount = it.quantity.numerator
        // The ratio passes through Double and its string form, so 1/3 enters BigDecimal as
        // "0.3333333333333333" rather than an exact fraction.
        val dishAmount = remainAmount / share_quantity.toDouble()
        FeeCalculator.multiply2(amount.toBigDecimal(), BigDecimal("$dishAmount"))
    }.reduce { acc, value -> acc + value }
}

/**
 * 使用不含菜品税的金额计算选中菜品的占比
 */
fun List<BillRefundDishItemModel>.getSelectDishRate(): BigDecimal {
    // Both totals leave out dish tax, so the rate compares pre-tax amounts.
    val numerator = selectDishAmountTotal(false)
    val denominator = allDishAmountTotal(false)

    // toLong drops the fraction, so a numerator below 1 yields rate 0. A selection larger than the
    // whole is capped at 1. Otherwise the division is requested with scale 6 and HALF_UP.
    return if (numerator.toLong() == 0L || denominator.toLong() == 0L) {
        0L.toBigDecimal()
    } else if (numerator.toLong() > denominator.toLong()) {
        1L.toBigDecimal()
    } else {
        FeeCalculator.divideWithScale(numerator, denominator, 6, RoundingMode.HALF_UP)
    }
}

/**
 * Adds refund_amount and refund_tips_amount per transaction, with null counting as 0. The list
 * must not be empty because of reduce.
 */
fun List<BillRefundTransactionModel>.refundAmountTotal(): Long {
    return map {
        ((it.refund_amount ?: 0L) + (it.refund_tips_amount ?: 0L))
    }.reduce { acc, value -> acc + value }
}

/**
 * Same sum as refundAmountTotal but without tips. An empty list also makes reduce throw.
 */
fun List<BillRefundTransactionModel>.refundAmountTotalNotTips(): Long {
    return map {
        it.refund_amount ?: 0L
    }.reduce { acc, value -> acc + value }
}

fun List<BillRefundDishItemModel>.toRefundDishItemMap(): List<Map<String, Any?>> {
    return this.toPropertyMaps(setOf("dish"))
}

fun List<BillRefundTransactionModel>.toRefundTransactionMap(): List<Map<String, Any?>> {
    return this.toPropertyMaps(setOf("hasRefundAmount",
        "hasRefundTipsAmount",
        "canEditRefundAmount",
        "canEditRefundTipsAmount",
        "transaction"))
}

/**
 * ## 交易详情
 */
const val OrderDetailBillTypePayment = "payment"
const val OrderDetailBillTypeRefund = "refund"

const val BillTransactionStatusPaid = "paid"
const val BillTransactionStatusVoided = "voided"
const val BillTransactionStatusSale = "sale"

const val BillTransactionStatusAuth = "auth"
const val BillTransactionStatusCaptured = "captured"
const val BillTransactionStatusUnSettled = "unsettled"
const val BillTransactionStatusSettled = "settled"
const val BillTransactionStatusRefunded = "refunded"

/**
 * Adjustment applies only when it is supported and at least one amount was lowered below its
 * maximum. Example: refundAmount 500 with maxRefundAmount 800 gives true.
 */
fun BillTransactionRefundModel.isUseTransactionAdjustment(isSupportTransactionAdjustment: Boolean): Boolean {
    val hasEditAmount = this.refundAmount < this.maxRefundAmount || this.refundTipsAmount < this.maxRefundTipsAmount
    return isSupportTransactionAdjustment && hasEditAmount
}

/**
 * Accepts a null receiver. A missing transaction, missing tips_details or non-positive
 * pre_tips_amount all give false.
 */
fun BillTransactionModel?.hasPreTipsAmount() : Boolean {
    return (this?.tips_details?.pre_tips_amount ?: 0L) > 0
}

/**
 * Returns null when requestPaxWithoutAmount is set. With adjustment it sends the part kept rather
 * than the refund, e.g. 800 − 500 = "300". Otherwise it sends refundAmount itself.
 */
fun BillTransactionRefundModel.requestTransactionAmount(isSupportTransactionAdjustment: Boolean): String? {
    return if (requestPaxWithoutAmount) null else
        if (isUseTransactionAdjustment(isSupportTransactionAdjustment)) {
            "${(maxRefundAmount - refundAmount)}"
        } else {
            "$refundAmount"
        }
}

/**
 * Mirrors requestTransactionAmount for tips, using maxRefundTipsAmount and refundTipsAmount.
 */
fun BillTransactionRefundModel.requestTipAmount(isSupportTransactionAdjustment: Boolean): String? {
    return if (requestPaxWithoutAmount) null else
        if (isUseTransactionAdjustment(isSupportTransactionAdjustment)) {
            "${(maxRefundTipsAmount - refundTipsAmount)}"
        } else {
            "$refundTipsAmount"
        }
}

/**
 * Uses the same condition as requestTransactionAmount and requestTipAmount, so the type code
 * always matches which amounts those send.
 */
fun BillTransactionRefundModel.getVoidTransactionType(isSupportTransactionAdjustment: Boolean): String {
    return if (this.isUseTransactionAdjustment(isSupportTransactionAdjustment)) "38" else "16"
}
/**
 * allow_refund == false is checked first, then only_refund_by_all with a non-"all" refundType.
 * When neither applies, the result is an empty string.
 */
fun BillRefundTransactionModel.notAllowRefundString(refundType: String): String {
    if (transaction.allow_refund == false) {
        return StringResolver.getResourceString(R.string.bill_number_backend_refund)
    }
    if (transaction.only_refund_by_all.orFalse() && refundType != RefundTypeAll) {
        return StringResolver.getResourceString(R.string.bill_number_only_refund_bill_check)
    }
    return ""
}

/**
 * Output is "third_party_pay_channel  payment_no  (display name)" with two-space separators.
 * Example: channel "X" and number "123" give "X  123  (Name)". When only payment_no exists, the
 * text starts with two spaces. With neither, only the display name is returned.
 */
fun BillTransactionModel.getPaymentMethodShow(): String {
    val showWantName = PaymentChannels.getDisplayName(
        pay_channel.orEmpty(),
        pay_sub_channel.orEmpty()
    )
    val paymentNo = this.payment_no.orEmpty()
    val thirdPartChannel = this.third_party_pay_channel.orEmpty()
    val column1 = if (thirdPartChannel.isNotEmpty() || paymentNo.isNotEmpty()) "$thirdPartChannel  $paymentNo" else ""
    return if (column1.isNotEmpty()) "$column1  ($showWantName)" else showWantName
}

/**
 * fold starts at 0, so an empty or null transaction_list gives 0, and a null tips amount counts as
 * 0.
 */
fun OrderDetailBillModel.getTipsPrice():Long {
    return this.transaction_list?.map { transaction -> (transaction.tips_details?.amount ?: 0L) }
        ?.fold(0L) { acc, value -> acc + value } ?: 0L
}
