/*
 * Computes the amounts for paying a selected part of an order as its own check: dish totals, order
 * discount, service fee, extra fees, rounding and the discount record. Most figures come from
 * calcPayable, which combines the selected dishes, the parent order's payment state and the
 * inherited discountResult, and passes them to FeeCalculator.calcPayableResult.
 * buildAdditionalCosts and buildServiceFeeCost each run that calculation again and take their part
 * of the result. isFullySplit tells the calculation whether this check settles everything still
 * unpaid.
 */
package checkout.split2

import app.checkout.fee.FeeCalculator
import app.date.CurrencyFormatter
import app.payment.DishPriceCalculator
import checkout.split.SplitConverter
import com.fensaren.data.checkout.fee.model.CalMethod
import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.CalcDiscountTaxAmountDishModel
import com.fensaren.data.checkout.fee.model.CalcDishModel
import com.fensaren.data.checkout.fee.model.Element
import com.fensaren.data.checkout.fee.model.ExtraFeeListItemModel
import com.fensaren.data.checkout.fee.model.OrderDiscountModel
import com.fensaren.data.checkout.fee.model.ServiceFeeModel
import com.fensaren.data.checkout.fee.model.SpecialDiscountModel
import com.fensaren.data.checkout.fee.model.Tax
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.model.DiscountInfoTaxDiscountModel
import com.fensaren.data.checkout.model.TaxParamsModel
import com.fensaren.data.checkout.model.getBeforeTax
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.shop.model.TaxSettingModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import util.bool.orFalse

/**
 * Keeps no fields of its own, so every call recomputes from the state held by BaseFeeCalculator
 * and sees whatever that state holds at the time.
 */
class PhoneSplitCheckoutCalc : BaseFeeCalculator() {

    override fun computeDishesTotal(): Long {
        // Adds up pre-tax line totals, taking the tax out of the sale price only for tax-inclusive
        // dishes. For example, sale price 1100, tax 100 and quantity 3 give (1100 - 100) * 3 =
        // 3000. A missing fare counts as 0.
        return splitDishes.sumOf { item ->
            val fare = item.dishesItem?.fare
            val unit = if (item.dishesItem?.is_inclusive_tax.orFalse())
                (fare?.item_sale_price ?: 0L) - (fare?.item_price_tax ?: 0L)
            else
                fare?.item_sale_price ?: 0L
            unit * item.quantity_2
        }
    }

    override fun calcDishesSubtotal(specialDiscount: Long): Long {
        // Unlike computeDishesTotal, uses the stored sale price with no tax removed, then
        // subtracts the given special discount once for the whole check.
        val subtotal = splitDishes.sumOf { (it.dishesItem?.fare?.item_sale_price ?: 0L) * it.quantity_2 }
        return subtotal - specialDiscount
    }

    override fun buildAdditionalCosts(costList: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel> {
        // Runs the full payable calculation and keeps only costs whose name matches an extra fee
        // in its result. A cost with no match is dropped, and when names repeat the first match
        // wins.
        val result = calcPayable()
        return costList.mapNotNull { model ->
            val extraFee = result.extra_fee.find { it.name == model.name }
            extraFee?.let {
                // A tax entry is attached only for a taxable method. Its amount comes from the
                // computed fee, and its rate and name come from the cost model.
                AdditionalCostsListModel(
                    name = it.name,
                    amount = it.total,
                    taxParam = if (model.calMethod?.is_taxable.orFalse())
                        TaxParamsModel(
                            rate = model.tax?.rate,
                            tax_name = model.tax?.name ?: "",
                            amount = it.tax
                        ) else null,
                    calMethod = model.calMethod
                )
            }
        }
    }

    override fun calcDiscountAmount(
        discountType: String,
        discountValue: String,
        isDishesInclusiveTax: Boolean
    ): CalcDiscountAmountResult {
        // Builds one line per selected dish. The tax discount threshold is 0.01 divided by the
        // currency scale.
        return FeeCalculator.calcDiscountAmount(
            discountType = discountType,
            taxDiscountThreshold = 0.01 / CurrencyFormatter.scale,
            discountAmount = discountValue,
            isDishesInclusiveTax = isDishesInclusiveTax,
            payment = splitPayment,
            currencySetting = currencySetting,
            list = splitDishes.map {
                CalcDiscountTaxAmountDishModel(
                    count = it.quantity_2,
                    unitPriceTax = it.dishesItem?.fare?.item_price_tax ?: 0L,
                    specialDiscount = it.special_discount.let { disc ->
                        SpecialDiscountModel(disc?.taxDiscountAmount, disc?.amount)
                    },
                    unitPriceBeforeTaxSap = it.getBeforeTax()
                )
            }
        )
    }

    override fun computeDiscountedDishesTotal(): Long {
        // Subtracts the summed special discounts of the selected dishes from the pre-tax total
        // given by computeDishesTotal.
        return computeDishesTotal() - DishPriceCalculator.sumSpecialDiscount(splitDishes)
    }

    override fun buildServiceFeeCost(): AdditionalCostsListModel {
        // Whether the fee is taxable, and the tax name, come from the order's unpaid service fee,
        // while the amounts come from a fresh calculation. With no unpaid service fee there is no
        // tax entry.
        val unpaidServiceFee = parentOrder.getPayment()?.unpaid_service_fee
        val isTaxable = unpaidServiceFee?.cal_method?.is_taxable.orFalse()
        val taxName = unpaidServiceFee?.tax?.name ?: ""
        val serviceFee = calcPayable().service_fee
        return AdditionalCostsListModel(
            amount = serviceFee.total,
            taxParam = if (isTaxable)
                TaxParamsModel(
                    amount = serviceFee.tax,
                    tax_name = taxName,
                    rate = unpaidServiceFee?.tax?.rate
                ) else null
        )
    }

    override fun calcPayable(isCalcOrderDiscount: Boolean): CalPayableResult {
        // The paid service fee enters net of its tax, and the tax is read only when the paid
        // amount is positive. For example, 500 paid with 50 tax gives an amount of 450.
        val paidServiceFeeAmount = parentOrder.getPayment()?.paid_service_fee?.amount ?: 0L
        val paidServiceFeeTax = if (paidServiceFeeAmount > 0)
            parentOrder.getPayment()?.paid_service_fee?.tax?.amount ?: 0L
        else 0L
        val serviceFeeModel = ServiceFeeModel(
            serviceFee = parentOrder.getPayment()?.unpaid_service_fee?.let {
                Element(
                    calMethod = CalMethod(
                        takenType = it.cal_method?.taken_type ?: "",
                        value = it.cal_method?.value ?: "",
                        roundUnit = it.cal_method?.round_unit ?: "",
                        isTaxable = it.cal_method?.is_taxable == true
                    ),
                    tax = Tax(rate = it.tax?.rate)
                )
            },
            amount = paidServiceFeeAmount - paidServiceFeeTax
        )
        val extraFeeList = arrayListOf<ExtraFeeListItemModel>()
        val additionalCostsSnapshot = parentOrder.getPayment()?.additional_costs
        // A null additionalCosts2 leaves extraFeeList empty.
        additionalCosts2?.forEach {
            // Costs without a calculation method are skipped
            val calMethod = it.calMethod ?: return@forEach
            // Fixed-amount costs start with a total of 0. Other costs carry over the amount
            // already recorded on the order, net of its tax.
            if (calMethod.taken_type == "fixed_amount") {
                extraFeeList.add(
                    ExtraFeeListItemModel(
                        name = it.name,
                        calMethod = Element(
                            calMethod = CalMethod(
                                takenType = calMethod.taken_type,
                                value = calMethod.value,
                                roundUnit = calMethod.round_unit,
                                isTaxable = calMethod.is_taxable
                            ),
                            tax = Tax(rate = it.tax?.rate)
                        ),
                        total = 0L
                    )
                )
            } else {
                // Matches by name against the order's recorded costs and takes the first match.
                // With no match, the amount is 0. For example, 800 with 80 tax gives a total of
                // 720.
                val amount =
                    additionalCostsSnapshot?.find { existing -> existing.name == it.name }
                val amountValue = amount?.amount ?: 0L
                val amountTax = if (amountValue > 0) amount?.tax?.amount ?: 0L else 0L
                extraFeeList.add(
                    ExtraFeeListItemModel(
                        name = it.name,
                        calMethod = Element(
                            calMethod = CalMethod(
                                takenType = calMethod.taken_type,
                                value = calMethod.value,
                                roundUnit = calMethod.round_unit,
                                isTaxable = calMethod.is_taxable
                            ),
                            tax = Tax(rate = it.tax?.rate)
                        ),
                        total = (amountValue - amountTax)
                    )
                )
            }
        }
        // Pre-tax dishes total minus the special discount and the order discount amounts, passed
        // on as beforeDiscountSum. For example, 10000 - 500 - 1000 = 8500.
        val discountTax = (parentOrder?.fare?.dishes_total_pre_tax ?: 0L) -
                (parentOrder.getPayment()?.special_discount_amount ?: 0L) -
                (parentOrder.getPayment()?.discount_amount ?: 0L)
        // The order discount counts only when isCalcOrderDiscount is true. Otherwise, or when
        // discountResult is null, both of its parts are 0.
        return FeeCalculator.calcPayableResult(
            list = splitDishes.map {
                CalcDishModel(
                    count = it.quantity_2,
                    specialDiscountAmount = it.special_discount?.amount ?: 0L,
                    singlePriceTax = it.dishesItem?.fare?.item_price_tax ?: 0L,
                    unitPriceBeforeTaxSap = it.getBeforeTax(),
                    taxDicountAmount = it.special_discount?.taxDiscountAmount ?: 0L,
                    memberBurnAmount = it.quantity_2,
                    specialDiscountName = it.special_discount?.name ?: ""
                )
            },
            orderDiscount = if (isCalcOrderDiscount) OrderDiscountModel(
                taxDiscountAmount = discountResult?.taxDicountAmount ?: 0L,
                amount = discountResult?.discount ?: 0L
            ) else OrderDiscountModel(0L, 0L),
            serviceFee = serviceFeeModel,
            extraFeeList = extraFeeList,
            dishesTotalPrice = orderAmount,
            specialDiscountAmount = specialDiscount,
            isCalcSplitCheckAmount = isFullySplit(),
            beforeDiscountSum = discountTax,
            currencySetting = currencySetting,
            isSelfOrdering = false
        )
    }

    // True when the selected dishes cover all remaining dishes of the order
    fun isFullySplit(): Boolean {
        // Seat splits compare the selected quantity with unpaid item counts taken straight from
        // the sub-orders.
        return if (splitOrderType == SplitOrderType.seat) {
            val splitCount = splitDishes.sumOf { it.quantity_2 }
            // Counts only CONFIRMED or UNCONFIRMED sub-orders and only their "normal" items, with
            // a null quantity counted as 0. A null order or item list gives 0.
            val unpaidCount = parentOrder?.sub_order_list
                ?.filter { it.status == "CONFIRMED" || it.status == "UNCONFIRMED" }
                ?.sumOf { too ->
                    too.dishes_item_info?.items
                        ?.filter { it.status == "normal" }
                        ?.sumOf { it.quantity ?: 0 } ?: 0
                } ?: 0
            // Selecting 4 of 4 unpaid items gives true, while 3 of 4 gives false.
            splitCount == unpaidCount
        } else {
            // For other split types, rounding being off makes the check count as full without
            // counting anything.
            @Suppress("SimplifyBooleanWithConstants")
            if (!roundingEnabled) true
            else {
                val splitCount = splitDishes.sumOf { it.quantity_2 }
                // A null parentOrder makes unpaidCount null, so the comparison below is false.
                val unpaidCount = parentOrder?.let { SplitConverter.countNormalDishes(it) }
                splitCount == unpaidCount
            }
        }
    }

    override fun addRounding(payable: Long, roundPrice: Long): Long {
        // Rounding is added as a signed adjustment, so a negative roundPrice lowers the payable
        // amount.
        return payable + roundPrice
    }

    override fun buildDiscountInfo(
        reasonText: String,
        discountOtherReason: String,
        taxSetting: TaxSettingModel?
    ): DiscountInfoModel {
        // Returns an empty record when there is no discount result, or when both the discount and
        // the tax discount are zero or less.
        return if (discountResult == null || (discountResult!!.discount <= 0L && discountResult!!.taxDicountAmount <= 0)) {
            DiscountInfoModel()
        } else {
            // pct holds baseAmount as text, and is empty when baseAmount is 0.0.
            DiscountInfoModel(
                discount = discountResult!!.discount,
                reason = reasonText,
                discount_reason = discountOtherReason,
                pct = if (baseAmount != 0.0) baseAmount.toString() else "",
                tax_discounts = if (taxSetting?.is_tax_discounted.orFalse()) {
                    // The tax name comes first from the order's unpaid dish taxes, then from the
                    // shop tax setting, and otherwise is empty.
                    listOf(
                        DiscountInfoTaxDiscountModel(
                            amount = discountResult!!.taxDicountAmount,
                            tax_name = parentOrder.getPayment()?.unpaid_dishes_taxes?.firstOrNull()?.name
                                ?: taxSetting?.taxes?.firstOrNull()?.name ?: ""
                        )
                    )
                } else {
                    emptyList()
                },
                total_discount = if (taxSetting?.is_tax_discounted == true) {
                    // With tax discounting on, the total also includes the tax part. For example,
                    // 1000 + 100 = 1100.
                    discountResult!!.discount + discountResult!!.taxDicountAmount
                } else {
                    discountResult!!.discount
                }
            )
        }
    }
}
