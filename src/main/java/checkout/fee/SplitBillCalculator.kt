/*
 * Computes the fees for a split bill by passing the order's dishes, any recorded discount, the
 * unpaid service fee and tax, and the split extra costs to a FeeCalculator2, then reading parts of
 * its result back out. Most overrides call calcPayable afresh on every call, so the service fee
 * and extra costs follow the current item list and discountResult. calcPayable and getDiscountInfo
 * both read discountResult, so their output depends on whatever discount was last recorded there.
 */
package checkout.fee

import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.FeeV2AdditionalCostModel
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.shop.model.TaxSettingModel
import app.checkout.fee.FeeCalculator2
import app.checkout.fee.amountType
import app.checkout.fee.percentType
import app.payment.dishPrice
import app.payment.specialDiscountAmount
import app.payment.toCalcOrderDiscountDishes
import java.math.BigDecimal

class SplitBillCalculator : CheckoutFeeCalculator() {
    private val calculator = FeeCalculator2()

    /**
     * Only the computed service fee total is returned; the name and calculation method are not
     * set.
     */
    override fun getAdditionalCosts(): AdditionalCostsListModel {
        val feeResult = calcPayable()
        val additional_costs = feeResult.service_fee
        return AdditionalCostsListModel(amount = additional_costs.total)
    }

    /**
     * Returns the item subtotal less the deduction, with no tax rate applied: two items at 500 and
     * one at 300 give 1300, and a deduction of 100 returns 1200. A dish with no fare counts as 0.
     */
    override fun calcTax(deduction: Long): Long {
        val subtotal = itemList.sumOf {
            val quantity = it.quantityOrOne
            val fareTotal = it.dishesItem?.fare?.item_sale_price ?: 0L
            quantity * fareTotal
        }.toLong()
        return subtotal - deduction
    }

    override fun allocateSplits(costList: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel> {
        val res = calcPayable()
        val list = arrayListOf<AdditionalCostsListModel>()
        // Output keeps costList order and each entry's own calMethod, but the total comes from the
        // first computed extra fee with the same name; costs with no match are dropped, so the
        // result can be shorter than the input.
        costList.forEach { cost ->
            val find = res.extra_fee.firstOrNull { it.name == cost.name }
            if (find != null) {
                list.add(
                    AdditionalCostsListModel(
                        name = find.name, amount = find.total, calMethod = cost.calMethod
                    )
                )
            }
        }
        return list
    }

    override fun getTotalCost(): Long {
        // Prices are summed as doubles and rounded once at the end by the shared money rounding;
        // going through the double's decimal string keeps BigDecimal from taking on its binary
        // expansion.
        var sum = 0.0
        itemList.forEach { dishModel ->
            val quantity = dishModel.quantityOrOne
            sum += dishModel.dishPrice().toDouble() * quantity
        }
        return FeeCalculator2.toMinorUnits(BigDecimal(sum.toString()), currencySetting)
    }

    override fun getTipAmount(): Long {
        // Total cost less the special discount summed over the same items.
        return getTotalCost() - itemList.specialDiscountAmount()
    }

    override fun calcDiscount(
        discountType: String, discountValue: String, applyFlag: Boolean
    ): CalcDiscountAmountResult {
        val discountDishes = itemList.toCalcOrderDiscountDishes()
        var fixedAmount = 0L
        var percent = 0.0
        // Any type other than fixed is treated as a percent. A fixed value must parse as Long and
        // a percent value as Double, or this throws; a percent value of 15 becomes 0.15 before it
        // is passed on.
        val result = if (discountType == amountType) {
            fixedAmount = discountValue.toLong()
            calculator.calcOrderDiscount(
                amountType, discountValue, discountDishes
            )
        } else {
            percent = discountValue.toDouble() * 0.01
            calculator.calcOrderDiscount(
                percentType, percent.toString(), discountDishes
            )
        }
        // The computed discount fills both of the first two amount fields, and the type, fixed
        // amount and fraction are carried along, with 0 or 0.0 for whichever one was not used.
        return CalcDiscountAmountResult(
            result.totalDiscountAmount,
            result.totalDiscountAmount,
            0L,
            result,
            discountType,
            fixedAmount,
            percent
        )
    }

    /**
     * Adds the two values as they are; no rounding step happens here.
     */
    override fun calcRounding(subtotal: Long, totalAmount: Long): Long {
        return subtotal + totalAmount
    }

    /**
     * Each call rebuilds the dish list and rereads the order payment, so the result follows the
     * latest items; a null discountResult passes a null discount model.
     */
    override fun calcPayable(refresh: Boolean): CalPayableResult {
        val list = itemList.toCalcOrderDiscountDishes()
        val model = discountResult?.feeV2CalcOrderDiscountResultModel
        return calculator.calculatePayable(
            list,
            model,
            orderDetail.getPayment()?.unpaid_service_fee?.cal_method,
            null,
            splitOrders?.map {
                // A split cost without calMethod is passed with an empty type and value and as not
                // taxable.
                FeeV2AdditionalCostModel(
                    it.name,
                    it.calMethod?.taken_type ?: "",
                    it.calMethod?.value ?: "",
                    it.calMethod?.is_taxable ?: false,
                    it.tax
                )
            },
            null,
            orderDetail.getPayment()?.unpaid_taxes?.firstOrNull()?.let {
                // Only the first unpaid tax is used; a null or empty rate becomes 0.0, while a
                // non-numeric rate throws.
                CalcTaxModel(
                    it.name ?: "", it.rate.takeIf { it?.isNotEmpty() == true }?.toDouble() ?: 0.0
                )
            },
            discountApplied,
            sequenceNumber,
            0L,
            createdAt,
            0L,
            0L,
            false
        )
    }

    override fun getDiscountInfo(
        reasonText: String, discountOtherReason: String, taxSettingModel: TaxSettingModel?
    ): DiscountInfoModel {

        // No recorded discount, or one not above zero, yields an empty model; an amount of 0.0 is
        // sent as an empty string.
        if (discountResult == null) return DiscountInfoModel()
        return if (discountResult!!.discount > 0L) {
            DiscountInfoModel(
                discountResult!!.discount,
                reasonText,
                discountOtherReason,
                if (amount == 0.0) "" else amount.toString(),
            )
        } else {
            DiscountInfoModel()
        }
    }
}
