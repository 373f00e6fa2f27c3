/*
 * Works out the fee figures for one part of a split checkout, using the inherited item list, the
 * order detail's payment data, the split orders and the discount result, and hands most of the
 * arithmetic to FeeCalculator. calcPayable does most of the work. It turns the paid and unpaid
 * service fee and each split order's extra cost into fee models, then asks FeeCalculator for the
 * payable breakdown. getAdditionalCosts and allocateSplits both call calcPayable and pick their
 * service or extra fee lines out of its result. isFullySplit decides the all-paid flag that
 * calcPayable passes on.
 */
package checkout.fee

import app.checkout.fee.FeeCalculator
import app.checkout.CheckoutSplitMapper
import app.payment.specialDiscountAmount
import util.bool.orFalse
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
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.model.DiscountInfoTaxDiscountModel
import com.fensaren.data.checkout.model.TaxParamsModel
import com.fensaren.data.checkout.model.getBeforeTax
import com.fensaren.data.order.model.ext.getPayment
import com.fensaren.data.shop.model.TaxSettingModel
import com.fensaren.zenritra.checkout.model.SplitOrderType
import com.fensaren.project_common.utils.PriceFormatter

/**
 * Checkout fee calculator for a split order; every figure comes from state inherited from
 * CheckoutFeeCalculator.
 */
class SplitOrderFeeCalculator : CheckoutFeeCalculator() {
    override fun getTotalCost(): Long {
        var cost = 0L
        // A null item list counts as empty, so the total is 0.
        for (item in itemList ?: emptyList()) {
            val q = item.quantityOrOne
            // Inclusive-tax dishes count their sale price without the tax part
            val price = if (item.dishesItem?.is_inclusive_tax.orFalse()) {
                (item.dishesItem?.fare?.item_sale_price ?: 0L) - (item.dishesItem?.fare?.item_price_tax ?: 0L)
            } else {
                item.dishesItem?.fare?.item_sale_price ?: 0L
            }
            // For example, an inclusive-tax dish with sale price 1100, tax part 100 and quantity 2
            // adds (1100 - 100) * 2 = 2000.
            cost += price * q
        }
        return cost
    }

    /**
     * Total cost from getTotalCost minus the special discounts that CheckoutDiscounts totals over
     * the same items.
     */
    override fun getTipAmount(): Long = getTotalCost() - itemList.specialDiscountAmount()

    override fun calcTax(discount: Long): Long {
        // Sums the full sale price times quantity. Unlike getTotalCost, the inclusive tax part is
        // not taken out here.
        val sum = (itemList ?: emptyList()).sumOf { item ->
            val quantity = item.quantityOrOne
            val price = item.dishesItem?.fare?.item_sale_price ?: 0L
            val total = price.toLong() * quantity
            total.toLong()
        }
        return sum - discount
    }

    override fun calcPayable(includeDiscount: Boolean): CalPayableResult {
        // A missing payment or paid service fee counts as 0.
        val paidServicePay = orderDetail.getPayment()?.paid_service_fee?.amount ?: 0
        // The tax is subtracted only when a paid service fee exists, so a zero or negative amount
        // never gets its tax removed.
        val paidServDiscount = if (paidServicePay > 0) orderDetail.getPayment()?.paid_service_fee?.tax?.amount ?: 0 else 0
        val unpaidServiceFee = orderDetail.getPayment()?.unpaid_service_fee
        // The unpaid service fee's calculation rule is copied with empty-string or false defaults.
        // beforeTax is the paid fee net of its tax, for example 1000 paid with 80 tax gives 920.
        val serviceFeeModel = ServiceFeeModel(
            element = unpaidServiceFee?.let {
                Element(
                    cal_method = CalMethod(
                        taken_type = it.cal_method?.taken_type ?: "",
                        value = it.cal_method?.value ?: "",
                        round_unit = it.cal_method?.round_unit ?: "",
                        is_taxable = it.cal_method?.is_taxable ?: false,
                    ),
                    tax = Tax(rate = it.tax?.rate)
                )
            },
            paid_amount = paidServicePay - paidServDiscount)

        val extraFee: ArrayList<ExtraFeeListItemModel> = arrayListOf()

        val additionalCosts = orderDetail.getPayment()?.additional_costs
        splitOrders?.forEach {
            // Split orders without a calculation method add no extra fee line.
            val calMethod = it.calMethod ?: return@forEach
            // Fixed-amount costs start with a beforeTax of 0. Every other method takes its
            // already-paid base from the order's additional costs.
            if (calMethod.taken_type == "fixed_amount") {
                extraFee.add(
                    ExtraFeeListItemModel(
                        name = it.name,
                        element = Element(
                            cal_method = CalMethod(
                                taken_type = calMethod.taken_type,
                                value = calMethod.value,
                                round_unit = calMethod.round_unit,
                                is_taxable = calMethod.is_taxable
                            ),
                            tax = Tax(rate = it.tax?.rate)
                        ),
                        paid_amount = 0
                    )
                )
            } else {
                // The first additional cost with the same name is used. If none matches, the
                // amount is 0 and so is beforeTax.
                val additionalCostModel = additionalCosts?.find { cost -> cost.name == it.name }
                val amount = additionalCostModel?.amount ?: 0
                // As with the service fee, tax is removed only from a positive amount, for example
                // 500 with 40 tax gives 460.
                val discount = if (amount > 0) additionalCostModel?.tax?.amount ?: 0 else 0
                extraFee.add(
                    ExtraFeeListItemModel(
                        name = it.name,
                        element = Element(
                            cal_method = CalMethod(
                                taken_type = calMethod.taken_type,
                                value = calMethod.value,
                                round_unit = calMethod.round_unit,
                                is_taxable = calMethod.is_taxable
                            ),
                            tax = Tax(rate = it.tax?.rate)
                        ),
                        paid_amount = amount - discount
                    )
                )
            }
        }

        // Each item is passed with its tax part, beforeTax and special-discount figures. The
        // discount tax quantity equals the item quantity.
        // The order's pre-tax dish total less its special and order discounts.
        val discountedDishesTotal = (orderDetail?.fare?.dishes_total_pre_tax ?: 0L) -
                (orderDetail.getPayment()?.special_discount_amount ?: 0L) -
                (orderDetail.getPayment()?.discount_amount ?: 0L)
        return FeeCalculator.calcPayableResult(
            dishes_list = itemList.map { item ->
                CalcDishModel(
                    price_tax = item.dishesItem?.fare?.item_price_tax ?: 0,
                    price_without_tax = item.getBeforeTax(),
                    price_tax_discount = item.special_discount?.taxDiscountAmount ?: 0,
                    price_without_tax_discount = item.special_discount?.amount ?: 0,
                    special_discount_name = item.special_discount?.name ?: "",
                    quantity = item.quantityOrOne,
                    share_quantity_numerator = item.quantityOrOne
                )
            },
            order_discount = if (includeDiscount) {
                // The order-level discount comes from the inherited discountResult. A missing
                // result counts as 0.
                OrderDiscountModel(
                    tax_discount = discountResult?.taxDicountAmount ?: 0,
                    without_tax_discount = discountResult?.discount ?: 0
                )
            } else {
                // With includeDiscount false, the payable is worked out with no order-level
                // discount at all.
                OrderDiscountModel(
                    tax_discount = 0,
                    without_tax_discount = 0
                )
            },
            service_fee = serviceFeeModel,
            extra_fee_list = extraFee,
            package_fee = createdAt,
            temporary_fee = sequenceNumber,
            is_last_checkout = isFullySplit(),
            all_price_wihout_tax_with_discount = discountedDishesTotal,
            currencySetting = currencySetting,
            isCardPrice = false)
    }

    /**
     * Computes the discount amount through FeeCalculator, describing each item by its tax part,
     * quantity, special discount and beforeTax.
     */
    override fun calcDiscount(discountType: String,
                              discountValue: String,
                              isPercent: Boolean): CalcDiscountAmountResult {
        return FeeCalculator.calcDiscountAmount(
            type = discountType,
            percentRatio = 0.01 / PriceFormatter.scaleFactor,
            calculatorValue = discountValue,
            isDishesInclusiveTax = isPercent,
            isTaxDiscount = discountApplied,
            currencySetting = currencySetting,
            dishes_item_list = itemList.map { item ->
                CalcDiscountTaxAmountDishModel(quantity = item.quantityOrOne,
                                               priceTax = item.dishesItem?.fare?.item_price_tax ?: 0,
                                               special_discount = SpecialDiscountModel(
                                                   taxDicount = item.special_discount?.taxDiscountAmount,
                                                   discount = item.special_discount?.amount),
                                               beforeTax = item.getBeforeTax(),
                )
            }
        )
    }

    /**
     * Returns the plain sum of the two arguments.
     */
    override fun calcRounding(discountResult: Long, reservationNo: Long): Long = discountResult+reservationNo

    /**
     * 获取附加服务费
     */
    override fun getAdditionalCosts(): AdditionalCostsListModel {
        // Tax parameters are attached only when the unpaid service fee's method is marked taxable.
        // Otherwise tax_params is null.
        val unpaidServiceFee = orderDetail.getPayment()?.unpaid_service_fee
        val availableService = unpaidServiceFee?.cal_method?.is_taxable.orFalse()
        // Runs the full calcPayable with its default argument and keeps only the service fee line.
        val serviceFee = calcPayable().service_fee
        val serviceFeeModel = AdditionalCostsListModel(
            amount = serviceFee.total,
            tax = if (availableService) TaxParamsModel(
                tax = serviceFee.tax,
                tax_name = unpaidServiceFee?.tax?.name ?: "",
                tax_rate = unpaidServiceFee?.tax?.rate
            ) else null)
        return serviceFeeModel
    }

    /**
     * Builds the discount summary from the inherited discountResult.
     */
    override fun getDiscountInfo(reasonText: String,
                                 discountOtherReason: String,
                                 shopTaxSettingData: TaxSettingModel?): DiscountInfoModel {
        // && binds tighter than ||, so an empty model comes back when there is no result, or when
        // both the discount and its tax discount are zero or less.
        if (this.discountResult == null || (this.discountResult?.discount ?: 0) <= 0 &&
            (this.discountResult?.taxDicountAmount ?: 0) <= 0) return DiscountInfoModel()
        // The tax name is the first unpaid dish tax, then the shop's first tax, then an empty
        // string.
        val discountTax = (orderDetail.getPayment()?.unpaid_dishes_taxes)?.firstOrNull()?.name ?: shopTaxSettingData?.taxes?.firstOrNull()?.name
        ?: ""
        // percent is the inherited amount as text, or empty when it is 0.0.
        return DiscountInfoModel(
            discount = this.discountResult?.discount ?: 0,
            explain = reasonText,
            otherExplain = discountOtherReason,
            percent = if (this.amount != 0.0) this.amount.toString() else "",
            taxes = if (shopTaxSettingData?.is_tax_discounted.orFalse()) listOf(
                DiscountInfoTaxDiscountModel(
                    tax = this.discountResult?.taxDicountAmount ?: 0,
                    tax_name = discountTax
                )
            ) else listOf(),
            total = if (!shopTaxSettingData?.is_tax_discounted.orFalse()) this.discountResult?.discount ?: 0 else this.discountResult?.discount?.plus(
                this.discountResult?.taxDicountAmount ?: 0) ?: 0,
        )
    }

    /**
     * Pairs each requested cost with the extra fee line of the same name from calcPayable, keeping
     * the order of costList.
     */
    override fun allocateSplits(costList: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel> {
        val servicePayable = calcPayable()
        val extraFeeList: ArrayList<AdditionalCostsListModel> = arrayListOf()
        costList.forEach { cost ->
            val serviceFee = servicePayable.extra_fee.find { serviceFee -> serviceFee.name == cost.name }
            // Costs with no matching extra fee line are dropped, so the result can be shorter than
            // costList.
            if (serviceFee != null) extraFeeList.add(AdditionalCostsListModel(
                amount = serviceFee.total,
                tax = if (cost.calMethod?.is_taxable.orFalse()) TaxParamsModel(
                    tax = serviceFee.tax,
                    tax_name = cost.tax?.name ?: "",
                    tax_rate = cost.tax?.rate,
                ) else null,
                name = serviceFee.name,
                calMethod = cost.calMethod
            ))
        }
        return extraFeeList
    }

    /**
     * Reports whether this split's item quantities match the order's full dish count. For split
     * types not covered below, it always returns true.
     */
    fun isFullySplit(): Boolean {
        if (splitType == SplitOrderType.seat) {
            val sum = itemList.sumOf { it.quantityOrOne }
            // Counts only dishes with status normal in sub-orders that are CONFIRMED or
            // UNCONFIRMED. A null order detail gives 0.
            val dishQuantity = orderDetail?.sub_order_list?.filter { subOrder->subOrder.status=="CONFIRMED"|| subOrder.status=="UNCONFIRMED" }?.fold(
                0
            ) {
                    // A dish with a null quantity counts as 0.
                    acc, subOrder-> acc+ (subOrder.dishes_item_info?.items?.filter { item->item.status=="normal" }?.sumOf { item->item.quantity ?: 0 } ?:0 )
            } ?: 0
            // For example, split items totalling 5 against three sub-order dishes of quantities 2,
            // 2 and 1 count as fully split.
            return sum == dishQuantity
        } else if (roundingEnabled) {
            val sum = itemList.sumOf { it.quantityOrOne }
            // A null order detail makes dishQuantity null, so the comparison is false.
            val dishQuantity = orderDetail?.let { CheckoutSplitMapper.countDishQuantity(it) }
            return sum == dishQuantity
        }
        return true
    }
}
