/*
 * Computes split-checkout amounts from the dishes, costs and order state held in the base class's
 * mutable fields, handing most of the arithmetic to one shared FeeCalculator2 instance.
 * calcDiscountAmount builds a discount result. Once a caller stores it in discountResult,
 * feeUtilCalcPayable passes its order-discount model to calculatePayable, together with the
 * dishes, the additional costs, the parent order's first unpaid tax and orderAmount.
 * buildAdditionalCosts and calcServiceFee each rerun that whole payable calculation and read one
 * part of it, so the fields must be set before either is called. The net amount and the dishes
 * subtotal are summed here instead.
 */
package checkout.split2

import android.annotation.SuppressLint
import androidx.annotation.RequiresApi
import app.checkout.fee.FeeCalculator2
import app.checkout.fee.FeeTakenTypes
import app.payment.getDishPrice
import app.payment.sumSpecialDiscount
import app.payment.toCalcOrderDiscountDishes
import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.FeeV2AdditionalCostModel
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.shop.model.TaxSettingModel
import java.math.BigDecimal

class DefaultFeeCalculator : BaseFeeCalculator() {

    val feeCalculator = FeeCalculator2()

    @SuppressLint("NewApi")
    override fun buildAdditionalCosts(costList: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel> {
        // The payable is recomputed on every call and not cached, so it reflects the current field
        // values.
        val payableResult = feeUtilCalcPayable()
        // A cost with no extra_fee entry of the same name is dropped. Surviving costs keep their
        // input order and their own calMethod, and take the first matching name's total.
        return costList.mapNotNull { cost ->
            val extraFee = payableResult.extra_fee.find { it.name == cost.name }
            if (extraFee != null) {
                AdditionalCostsListModel(
                    name = extraFee.name,
                    total = extraFee.total,
                    calMethod = cost.calMethod
                )
            } else null
        }
    }

    override fun computeDishesTotal(): Long {
        var total = 0.0
        // Price times quantity_2 is summed in Double, so 250 × 2 adds 500.0.
        splitDishes.forEach { dish ->
            total += dish.getDishPrice().toDouble() * dish.quantity_2
        }
        // Going through total.toString() gives BigDecimal the printed decimal value rather than
        // the exact binary fraction before it is converted to minor units.
        return FeeCalculator2.helper.safeAmountToMinor(BigDecimal(total.toString()), FeeCalculator2.helper.defaultScale())
    }

    override fun calcDiscountAmount(
        discountType: String,
        discountValue: String,
        isDishesInclusiveTax: Boolean
    ): CalcDiscountAmountResult {
        val calcOrderDiscountDishes = toCalcOrderDiscountDishes(splitDishes)
        return when (discountType) {
            // The value is passed through as a string and also parsed with toLong, so a
            // non-integer amount string throws NumberFormatException.
            FeeTakenTypes.amountType -> {
                val feeV2Result = feeCalculator.calcOrderDiscount(FeeTakenTypes.amountType, discountValue, calcOrderDiscountDishes)
                CalcDiscountAmountResult(
                    discount = feeV2Result.totalDiscountAmount,
                    net = feeV2Result.totalDiscountAmount,
                    ratio = 0L,
                    feeV2CalcOrderDiscountResultModel = feeV2Result,
                    amountType = discountType,
                    discountValue = discountValue.toLong(),
                    discountPercent = 0.0
                )
            }
            else -> {
                // Every type other than amountType is treated as a percent: "15" becomes 0.15 and
                // is sent as "0.15" with percentType.
                val ratio = discountValue.toDouble() * 0.01
                val ratioStr = ratio.toString()
                val feeV2Result = feeCalculator.calcOrderDiscount(FeeTakenTypes.percentType, ratioStr, calcOrderDiscountDishes)
                // Both discount and net hold totalDiscountAmount, and ratio stays 0.
                CalcDiscountAmountResult(
                    discount = feeV2Result.totalDiscountAmount,
                    net = feeV2Result.totalDiscountAmount,
                    ratio = 0L,
                    feeV2CalcOrderDiscountResultModel = feeV2Result,
                    amountType = discountType,
                    discountValue = 0L,
                    discountPercent = ratio
                )
            }
        }
    }

    override fun calcNetAmount(): Long {
        // The special discounts summed from the same dishes are subtracted from the rounded dish
        // total.
        return computeDishesTotal() - sumSpecialDiscount(splitDishes)
    }

    @SuppressLint("NewApi")
    override fun calcServiceFee(): AdditionalCostsListModel {
        val service_fee = feeUtilCalcPayable().service_fee
        return AdditionalCostsListModel(
            total = service_fee.total
        )
    }

    override fun calcDishesSubtotal(specialDiscount: Long): Long {
        val total = splitDishes.sumOf { dish ->
            val quantity = dish.quantity_2
            // A dish without dishesItem or fare counts as zero. This uses item_sale_price, not
            // getDishPrice, so 3 × 400 with specialDiscount 200 gives 1000.
            val dishCost = quantity * (dish.dishesItem?.fare?.item_sale_price ?: 0L)
            dishCost
        }
        return total - specialDiscount
    }

    @RequiresApi(24)
    override fun feeUtilCalcPayable(isCalcOrderDiscount: Boolean): CalPayableResult {
        // When isCalcOrderDiscount is false or no discount is stored, the payable is computed
        // without an order discount.
        val feeV2Result = if (isCalcOrderDiscount) discountResult?.feeV2CalcOrderDiscountResultModel else null
        val orderDiscountCalMethod = getPayment(parentOrder)?.unpaid_service_fee?.cal_method
        // Missing taken_type and value become empty strings, and is_taxable becomes false. Only
        // the first unpaid tax is used, and a null or empty rate becomes 0.0.
        return feeCalculator.calculatePayable(
            dishes = toCalcOrderDiscountDishes(splitDishes),
            feeV2Result = feeV2Result,
            orderDiscountCalMethod = orderDiscountCalMethod,
            isPaying = splitPayment,
            additionalCosts = additionalCosts?.map { cost ->
                FeeV2AdditionalCostModel(
                    cost.name,
                    cost.calMethod?.taken_type ?: "",
                    cost.calMethod?.value ?: "",
                    cost.calMethod?.is_taxable ?: false,
                    cost.tax
                )
            },
            taxModel = getPayment(parentOrder)?.unpaid_taxes?.firstOrNull()?.let { model ->
                CalcTaxModel(
                    name = model.name ?: "",
                    rate = if (model.rate.isNullOrEmpty()) 0.0 else model.rate!!.toDouble()
                )
            },
            baseAmount = specialDiscount,
            orderAmount = orderAmount,
            isDishesInclusiveTax = false,
        )
    }

    override fun buildDiscountInfo(
        reasonText: String,
        discountOtherReason: String,
        taxSetting: TaxSettingModel?
    ): DiscountInfoModel {
        // The local copy lets the mutable property be smart-cast after the null check.
        val discountResult = this.discountResult
        return when {
            discountResult == null -> DiscountInfoModel()
            // Only a positive discount fills the model; a zero or negative one gives an empty
            // model. A baseAmount of 0.0 becomes "", and 12.5 becomes "12.5".
            discountResult.discount > 0 -> DiscountInfoModel(
                amount = discountResult.discount,
                reasonId = reasonText,
                notes = discountOtherReason,
                baseAmount = if (baseAmount == 0.0) "" else baseAmount.toString()
            )
            else -> DiscountInfoModel()
        }
    }

    override fun addRounding(payable: Long, roundPrice: Long): Long {
        // A negative roundPrice lowers the total, so 1003 + (-3) gives 1000.
        return payable + roundPrice
    }
}
