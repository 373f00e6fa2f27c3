/*
 * Computes checkout amounts as Long values: the amount payable for an order (from its dish lines,
 * order discount, service fee, extra fees and flat fees), the order discount with its
 * consumption-tax adjustment, per-dish special discounts, and tips. All arithmetic goes through
 * the BigDecimal helpers at the bottom of the object. Results are rounded by roundToCurrency or
 * floorToUnit, and both pick their step from currencySetting.decimalPlaces. calcPayableResult
 * prices the service fee and each extra fee through calcAdditionalCost, using the discounted
 * pre-tax subtotal as the base. calcDiscountAmount hands its tax part to calcTaxDiscount. The
 * object keeps no state, so calls need no particular order.
 */
package app.checkout.fee

import android.util.Log
import app.date.CurrencyFormatter
import app.date.PriceCalculator
import app.logging.LogUtils
import app.payment.MoneyParser
import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.CalcDiscountTaxAmountDishModel
import com.fensaren.data.checkout.fee.model.CalcDishModel
import com.fensaren.data.checkout.fee.model.CalcSpecialAmountModel
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.CurrencySetting
import com.fensaren.data.checkout.fee.model.Element
import com.fensaren.data.checkout.fee.model.ExtraFeeListItemModel
import com.fensaren.data.checkout.fee.model.ExtraFeeModel
import com.fensaren.data.checkout.fee.model.OrderDiscountModel
import com.fensaren.data.checkout.fee.model.ServiceFeeModel
import com.fensaren.data.checkout.fee.model.ServiceFeeRes
import com.fensaren.data.checkout.fee.model.getPriceTax
import com.fensaren.data.checkout.fee.model.getPriceTaxDiscount
import com.fensaren.data.checkout.fee.model.getPriceWithoutTax
import com.fensaren.data.checkout.fee.model.getPriceWithoutTaxDiscount
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToLong
import util.bool.orFalse

object FeeCalculator {

    /**
     * Passes the element's cal_method (taken_type, round_unit, value) and the base price to
     * PriceCalculator.calculateAmount, so every fee built on this follows that method's rules.
     */
    fun calcAdditionalCost(
        additionalCost: Element,
        totalPrice: Long,
        currencySetting: CurrencySetting
    ): Long {
        val res = PriceCalculator.calculateAmount(
            additionalCost.cal_method.taken_type,
            additionalCost.cal_method.round_unit,
            additionalCost.cal_method.value,
            totalPrice,
        )
        // BigDecimal.toLong drops any fractional part instead of rounding it, so 12.9 becomes 12.
        return res.toBigDecimal().toLong()
    }

    /**
     * Sums each dish's share of price, dish discount and tax, then subtracts the order discount to
     * get the pre-tax base. It prices the service fee and extra fees on that base and adds the tax
     * still owed and the flat fees. Finally it subtracts paidPrice and rounds the payable with
     * roundToCurrency.
     */
    fun calcPayableResult(
        dishes_list: List<CalcDishModel>,
        order_discount: OrderDiscountModel,
        service_fee: ServiceFeeModel?,
        extra_fee_list: List<ExtraFeeListItemModel>,
        package_fee: Long,
        temporary_fee: Long,
        delivery_fee: Long = 0, // 配送费
        // 是否最后一次结单
        is_last_checkout: Boolean,
        all_price_wihout_tax_with_discount: Long,
        currencySetting: CurrencySetting,
        paidPrice: Long = 0, // 已付金额
        isCardPrice: Boolean,
        // 是否把费用明细写入远程日志
        isPrintFeeInfo2Net: Boolean = false,
        shopName: String = "",
    ): CalPayableResult {
        // Price and discount totals stay BigDecimal at scale 2, so each dish's share is rounded
        // only once, after summing. Tax totals are Longs that are rounded per dish.
        var totalPrice = BigDecimal.valueOf(0L)
        var totalDiscount = BigDecimal.valueOf(0L)
        // 整单包含的全部税费
        var totalTax = 0L
        var totalTaxDiscount = 0L

        // Each dish counts for share_quantity_numerator/share_quantity_denominator of its amounts.
        // A zero denominator makes divide throw ArithmeticException.
        dishes_list.forEach { dish ->
            val priceWithoutTax = BigDecimal.valueOf(dish.getPriceWithoutTax(isCardPrice))
            // Example: price 1000 with share 1/3 adds 1000*1/3 = 333.33 (scale 2, HALF_UP) to
            // totalPrice.
            val shareQuantityNumerator = BigDecimal.valueOf(dish.share_quantity_numerator.toLong())
            val shareQuantityDenominator = BigDecimal.valueOf(dish.share_quantity_denominator.toLong())
            totalPrice = totalPrice.add(
                divideWithScale(
                    multiply2(priceWithoutTax, shareQuantityNumerator),
                    shareQuantityDenominator,
                    2,
                    RoundingMode.HALF_UP
                )
            )

            val discountPriceNoTax1 = BigDecimal.valueOf(dish.getPriceWithoutTaxDiscount(isCardPrice))
            // For special_discount_amount, the discount is a unit value multiplied by quantity,
            // and the share fraction is not applied. Every other type is scaled by the share, the
            // same way as the price.
            val discountPriceNoTax =  if (dish.special_discount_type == "special_discount_amount"){
                // 这个是单价
                multiply2(
                    discountPriceNoTax1,
                    BigDecimal.valueOf(dish.quantity.toLong())
                )
            } else {
                divideWithScale(
                    multiply2(discountPriceNoTax1, shareQuantityNumerator),
                    shareQuantityDenominator,
                    2,
                    RoundingMode.HALF_UP
                )
            }
            totalDiscount = totalDiscount.add(discountPriceNoTax)

            val priceTax = BigDecimal.valueOf(dish.getPriceTax(isCardPrice))
            // Tax shares are rounded to whole values per dish (scale 0), for example tax 100 with
            // share 1/3 adds 33, while prices are summed at scale 2.
            totalTax += divideWithScale(
                multiply2(priceTax, shareQuantityNumerator),
                shareQuantityDenominator,
                0,
                RoundingMode.HALF_UP
            ).toLong()

            // For special_discount_amount, the tax discount is used as is, without the share.
            // setScale(0) with no rounding mode throws ArithmeticException if a nonzero fraction
            // would have to be dropped.
            val discountPriceTaxUnit =
                if (dish.special_discount_type == "special_discount_amount"){
                    BigDecimal.valueOf(dish.getPriceTaxDiscount(isCardPrice)).setScale(0).toLong()
                } else {
                    divideWithScale(
                        multiply2(BigDecimal.valueOf(dish.getPriceTaxDiscount(isCardPrice)), shareQuantityNumerator),
                        shareQuantityDenominator,
                        0,
                        RoundingMode.HALF_UP
                    ).toLong()
                }

            totalTaxDiscount += discountPriceTaxUnit
        }

        // Price and discount are rounded separately before subtracting, for example 333.33 to 333
        // and 100.50 to 101, which gives 232.
        val _totalPrice = totalPrice
            .setScale(0, RoundingMode.HALF_UP)
        val _totalDiscount = totalDiscount
            .setScale(0, RoundingMode.HALF_UP)
        val totalDiscountRounded = _totalPrice.subtract(_totalDiscount)
        // The order-level pre-tax discount is subtracted and the result is not clamped, so it can
        // go negative. This value is the base for the service fee and for every extra fee.
        val priceAfterAllDiscountWithoutTax = totalDiscountRounded
            .subtract(BigDecimal.valueOf(order_discount.without_tax_discount))
            .setScale(0, RoundingMode.HALF_UP)
            .toLong()

        // 服务费: without_tax / tax / total
        val serviceFeeRes = ServiceFeeRes()
        // 服务费原总价
        var serviceFixedFee: Long? = null
        // A missing service fee or element yields 0. Otherwise the fee is computed on the
        // discounted base. On the last checkout, the amount already paid by earlier split
        // checkouts is subtracted so it is not charged twice, for example fee 500 with 300 paid
        // leaves 200.
        val serviceFeeElement = service_fee?.element
        // 剩余整单服务费，即不含前序分单已付的整单服务费
        val serviceFixedFeeWithoutTax: Long = if (service_fee == null || serviceFeeElement == null) 0 else {
            serviceFixedFee = calcAdditionalCost(
                serviceFeeElement,
                priceAfterAllDiscountWithoutTax,
                currencySetting
            )
            if (is_last_checkout) {
                // 最后一次结单，扣除已付的整单服务费
                serviceFixedFee - service_fee.paid_amount
            } else {
                serviceFixedFee
            }
        }
        // Recomputes the same fee with no paid deduction, only for the debug log line below.
        val serviceFeeForLog: Long? = if (service_fee == null || serviceFeeElement == null) null else {
            calcAdditionalCost(
                serviceFeeElement,
                priceAfterAllDiscountWithoutTax,
                currencySetting
            )
        }
        Log.d(
            "DEBUG.fee",
            serviceFeeForLog.toString() + " 整单服务费 " + service_fee?.paid_amount.toString() + " service_fee.paid_amount"
        )

        // If earlier payments exceed the recomputed fee, the negative remainder is clamped to 0,
        // so the fee cannot reduce the payable.
        serviceFeeRes.without_tax = if (serviceFixedFeeWithoutTax <= 0L) {
            // 不小于0
            0L
        } else {
            serviceFixedFeeWithoutTax
        }
        // 服务费税额
        serviceFeeRes.tax = if (!service_fee?.element?.cal_method?.is_taxable.orFalse()){
            0L
        } else {
            roundToCurrency(
                multiplyThree(
                    BigDecimal.valueOf(serviceFeeRes.without_tax),
                    BigDecimal(0.01.toString()), // 税率 * 0.01
                    BigDecimal(
                        (service_fee?.element?.tax?.rate ?: "").ifEmpty { "0.0" }.toDouble()
                            .toString()
                    )
                ),currencySetting
            )
        }
        // Total is the clamped pre-tax fee plus its tax, both already whole Longs.
        serviceFeeRes.total =
            serviceFeeRes.without_tax + serviceFeeRes.tax

        // Running sum of every extra fee's tax-inclusive total, added to the payable.
        var extraFeeAmount: Long = 0
        // 额外 extra fee
        val extraFeeResList: MutableList<ExtraFeeModel> = ArrayList()
        // Each extra fee goes through the same steps as the service fee and is added to
        // extraFeeResList in input order.
        extra_fee_list.forEach { _extraFee ->
            val extraFeeRes = ExtraFeeModel()
            extraFeeRes.name = _extraFee.name

            val extraFeeWithoutTax = calcAdditionalCost(
                _extraFee.element,
                priceAfterAllDiscountWithoutTax,
                currencySetting
            )
            // On the last checkout, this fee's paid_amount is subtracted, as for the service fee.
            val extraFeeWithoutTaxRest: Long = if (is_last_checkout) {
                // 最后一次结单，扣除已付的额外费用
                extraFeeWithoutTax - _extraFee.paid_amount
            } else {
                extraFeeWithoutTax
            }
            Log.d(
                "DEBUG.fee",
                extraFeeWithoutTax.toString() + " 整单" + _extraFee.name + "(额外) " + _extraFee.paid_amount.toString() + " 整单" + _extraFee.name + "(额外)已付"
            )

            // 无税价格
            extraFeeRes.without_tax = if (extraFeeWithoutTaxRest <= 0L) {
                // 不小于0
                0L
            } else {
                extraFeeWithoutTaxRest
            }
            // 税费
            extraFeeRes.tax = if (!_extraFee.element.cal_method.is_taxable) 0L else {
                roundToCurrency(
                    multiplyThree(
                        BigDecimal.valueOf(extraFeeRes.without_tax),
                        BigDecimal(0.01.toString()), // 税率 * 0.01
                        BigDecimal((_extraFee.element.tax?.rate ?: "").ifEmpty { "0.0" }.toDouble().toString())
                    ),currencySetting
                )
            }
            // 总计(含税)
            extraFeeRes.total = extraFeeRes.without_tax + extraFeeRes.tax
            // The clamped, tax-inclusive total is what counts toward the payable.
            extraFeeAmount += extraFeeRes.total

            extraFeeResList.add(extraFeeRes)
        }

        // 应付税费 = 总税费 - 菜品折扣税费 - 订单折扣税费
        val totalTaxAmountFinal: BigDecimal =
            // 总税费
            BigDecimal.valueOf(totalTax)
                // 减去菜品折扣的税金
                .subtract(BigDecimal.valueOf(totalTaxDiscount))
                // 减去订单折扣的税金
                .subtract(BigDecimal.valueOf(order_discount.tax_discount))
        // 不大于0时取0
        var consumptionTaxTotal = 0L
        // Tax owed is the dish tax minus the dish discount tax and the order discount tax, rounded
        // to the currency. Only a positive result is kept; zero or negative leaves 0.
        if (roundToCurrency(totalTaxAmountFinal, currencySetting) > 0) {
            consumptionTaxTotal = roundToCurrency(totalTaxAmountFinal, currencySetting)
        }

        // 应支付总金额
        val payable = (priceAfterAllDiscountWithoutTax
                + consumptionTaxTotal
                + serviceFeeRes.total
                + extraFeeAmount + package_fee + temporary_fee
                + delivery_fee
                - paidPrice)

        // Shows each term of the payable sum, plus the payable before and after currency rounding.
        val logContentPayable = "Fee v1: $priceAfterAllDiscountWithoutTax 税前折后价(${totalPrice} 税前价 - ${totalDiscount} 菜品折不含税 - ${order_discount.without_tax_discount} 订单折扣不含税) + ${consumptionTaxTotal} 应付税费(${BigDecimal.valueOf(totalTax)} 总价税费 - ${BigDecimal.valueOf(totalTaxDiscount)} 菜品折扣税费- ${BigDecimal.valueOf(order_discount.tax_discount)} 订单折税费) + ${serviceFeeRes.total} 服务费总价(含税) + ${extraFeeAmount} 额外(含税) + $package_fee 包装费 + $temporary_fee 临时费 + $delivery_fee 配送费 - ${paidPrice} 已付 = ${payable} payable ~ ${roundToCurrency(BigDecimal.valueOf(payable), currencySetting) } payable（四舍五入） "

        Log.d(
            "DEBUG.fee", logContentPayable
                    + ""
        )
        Log.d("DEBUG.fee", "------")
        // The same breakdown goes to the remote log only when isPrintFeeInfo2Net is true, prefixed
        // with shopName.
        if (isPrintFeeInfo2Net) {
            LogUtils.writeCommonLog(
                "FEE", "", "", mapOf("data" to (
                        "shopName = $shopName $logContentPayable"
                    ))
            )
        }
        // 应付款，按币种舍入
        return CalPayableResult(
            roundToCurrency(
                BigDecimal.valueOf(payable),
                currencySetting
            ),
            serviceFeeRes,
            extra_fee = extraFeeResList,
            calcTaxModel = CalcTaxModel("", 0.0, consumptionTaxTotal),
        )
    }

    // 计算订单折扣金额（按百分比或固定金额）及含消费税合計調整額
    fun calcDiscountAmount(
        type: String,
        percentRatio: Double,
        calculatorValue: String,
        isDishesInclusiveTax: Boolean, // 税前还是税后的菜单金额
        decimalPosition: Int? = null,
        isTaxDiscount: Boolean? = null, // 是否参与税金折扣
        currencySetting: CurrencySetting,
        dishes_item_list: List<CalcDiscountTaxAmountDishModel>
    ): CalcDiscountAmountResult {
        // The entered value is parsed into a Long before it is used as a percent or a fixed
        // amount.
        var amount: Long = 0

        // 转换calculatorValue
        if (decimalPosition != null) {
            // With an explicit decimalPosition, the value is parsed directly and separator
            // detection is skipped.
            amount = MoneyParser.parseAmount(calculatorValue, decimalPosition)
        } else {
            // 查找小数分隔符
            val decimalSeparatorString =
                if (calculatorValue.contains(currencySetting.decimal_separator)
                ) currencySetting.decimal_separator.toString() else if (calculatorValue.contains(
                        CurrencyFormatter.decimalSeparatorString
                    )
                ) CurrencyFormatter.decimalSeparatorString else ""
            // The currency's own separator is tried first, then CurrencyFormatter's. If neither
            // appears, the whole string is parsed with -1.
            if (decimalSeparatorString.isNotEmpty()) {
                // Left is the text before the first separator and right is the text after the
                // last. With one separator these are the integer and fraction parts.
                val decimalSeparatorLeft = calculatorValue.split(decimalSeparatorString).first()
                val decimalSeparatorRight = calculatorValue.split(decimalSeparatorString).last()

                // An empty fraction also counts as all zero, because the loop never runs.
                var decimalSeparatorRightIsAllZero = true
                run {
                    var i = 0
                    while (i < decimalSeparatorRight.length) {
                        if (decimalSeparatorRight[i] != '0') {
                            decimalSeparatorRightIsAllZero = false
                            break
                        }
                        i++
                    }
                }
                // 小数部分全为0时只解析整数部分
                if (decimalSeparatorRightIsAllZero) {
                    // A zero fraction such as "12.00" is parsed from its integer part alone.
                    amount = MoneyParser.parseAmount(decimalSeparatorLeft, -1)
                } else {
                    // 去掉分隔符后的长度
                    val regex = Regex(Regex.escape(decimalSeparatorString))
                    // Otherwise the whole string is parsed, with the digit count (its length
                    // without separators) as the second argument.
                    amount = MoneyParser.parseAmount(calculatorValue, regex.replace(calculatorValue, "").length)
                }
            } else {
                amount = MoneyParser.parseAmount(calculatorValue, -1)
            }
        }

        /**
         * 菜品合计金额
         */
        var totalPrice: Long = 0

        // Dish subtotal: each dish's pre-tax price minus its special discount, clamped at 0, times
        // quantity. Example: beforeTax 1000 with discount 1200 contributes 0.
        for (dishItem in dishes_item_list) {
            var priceAfterSpecialWithoutTax = BigDecimal.valueOf(dishItem.beforeTax);
            // subtract the discount of the dish
            val specialDiscount =
                subtract(priceAfterSpecialWithoutTax, BigDecimal.valueOf(dishItem.special_discount?.discount ?: 0))
                    .toLong()
            priceAfterSpecialWithoutTax = if (specialDiscount > 0) BigDecimal.valueOf(specialDiscount) else BigDecimal.valueOf(0)

            // The clamped unit price is truncated to a Long before multiplying, and the running
            // sum is kept as a Long.
            totalPrice = add(
                BigDecimal.valueOf(totalPrice),
                multiply2(
                    BigDecimal.valueOf(dishItem.quantity.toLong()),
                    BigDecimal.valueOf(priceAfterSpecialWithoutTax.toLong())
                )
            ).toLong()
        }

        /**
         * 自动计算折扣金额
         */
        val normalDiscount = if (type == "percent") {
            // Percent type: amount * percentRatio * totalPrice, floored to the currency unit.
            // Example: 10 * 0.01 * 5000 = 500, which floorToUnit leaves at 500 when decimalPlaces
            // is 2.
            floorToUnit(multiplyThree(
                BigDecimal.valueOf(amount),
                BigDecimal(percentRatio.toString()),
                BigDecimal.valueOf(totalPrice)
            ), currencySetting)
        } else {
            amount
        }

        // 含消费税合計調整額，默认不参与自动计算
        var taxDiscount = 0L
        // The consumption-tax adjustment is computed only when isTaxDiscount is true; otherwise it
        // stays 0.
        if (isTaxDiscount.orFalse()) {
            // A fixed discount is turned into a ratio on a 10000 scale, so calcTaxDiscount can
            // treat it like a percent value.
            if (type != "percent") {
                // 固定折扣
                if (!isDishesInclusiveTax) {
                    // 税前，折扣比总价大，已经是100 % 了
                    if (amount >= totalPrice) {
                        // A discount at or above the subtotal becomes the full 10000. A zero
                        // subtotal also lands here, which avoids dividing by zero.
                        amount = 10000
                    } else {
                        // Example: 250 off a 1000 subtotal gives 0.2500, and multiplying by 10000
                        // gives 2500.
                        var discountRatio = divideWithScale(
                            BigDecimal(amount.toFloat().toString()),
                            BigDecimal(totalPrice.toFloat().toString()),
                            4,
                            RoundingMode.HALF_UP
                        )
                        amount = multiply2(
                            discountRatio,
                            BigDecimal.valueOf(10000)
                        ).toLong()
                    }
                } else {
                    // 税后
                    amount = 0
                }
            }
            // Prices that include tax set amount to 0 above, so the tax adjustment is 0 for them.
            taxDiscount = calcTaxDiscount(amount, percentRatio, dishes_item_list, currencySetting)
        }

        // Returns the raw discount, then the discount capped at the subtotal (6000 against 5000
        // gives 5000), then the tax adjustment.
        return CalcDiscountAmountResult(
            // 获取通常折扣
            normalDiscount,
            normalDiscount.coerceAtMost(totalPrice),
            // 含消费税合計調整額(订单折扣金额)
            taxDiscount,
        )
    }

    // 计算含消费税合計調整額(订单折扣金额)
    fun calcTaxDiscount(
        percent: Long,
        percentRatio: Double,
        dishes_item_list: List<CalcDiscountTaxAmountDishModel>,
        currencySetting: CurrencySetting,
    ): Long {
        // 菜品合计税额
        var totalPriceTax: Long = 0;
        // 整单折扣总额(含税)
        var totalTaxDiscount: Long = 0;
        /**
         * 菜品合计税额，以及消费税折扣总额
         */
        for (dishItem in dishes_item_list) {

            // Dish tax total is unit tax times quantity.
            val dishPriceTaxSum = multiply2(
                BigDecimal.valueOf(dishItem.priceTax), // 菜品单价税额
                BigDecimal.valueOf(dishItem.quantity.toLong())
            ).toLong()
            // Running whole-order tax, used below as the cap.
            totalPriceTax += dishPriceTaxSum

            // 折扣后税额 = 税额合计 - 折扣税额 * 数量
            // 如果折扣超出菜品原税额，则取0
            var priceTaxAfterSpecial = subtract(
                BigDecimal.valueOf(dishPriceTaxSum),
                multiply2(
                    BigDecimal.valueOf(dishItem.special_discount?.taxDicount ?: 0L),
                    BigDecimal.valueOf(dishItem.quantity.toLong())
                )
            ).toLong()
            // A dish whose tax discount exceeds its tax contributes 0 rather than a negative
            // amount.
            priceTaxAfterSpecial = if (priceTaxAfterSpecial > 0) priceTaxAfterSpecial else 0

            // Each dish's share is rounded separately before summing, for example percent 2500,
            // ratio 0.0001 and tax 300 give 75.
            totalTaxDiscount += roundToCurrency(multiplyThree(
                BigDecimal.valueOf(percent),
                BigDecimal(percentRatio.toString()),
                BigDecimal.valueOf(priceTaxAfterSpecial)
            ), currencySetting)
        }

        // 不超过按整单税额计算的折扣
        return totalTaxDiscount.coerceAtMost(roundToCurrency(multiplyThree(
            BigDecimal.valueOf(percent),
            BigDecimal(percentRatio.toString()),
            BigDecimal.valueOf(totalPriceTax)
        ), currencySetting))
    }

    /**
     * Amount type: the discount is value capped at price, with zero tax. Percent type: value% of
     * price plus, if isTaxDiscount, value% of tax_amount. The sum is floored to the currency unit.
     */
    fun calcSpecialAmount(
        type: String,
        value: String,
        price: Long,
        tax_amount: Long,
        isTaxDiscount: Boolean, // 是否应用消费税打折
        currencySetting: CurrencySetting,
    ): CalcSpecialAmountModel {
        // 固定金额，不超过价格
        if (type == "special_discount_amount") {
            // value must be an integer string; anything else makes toLong throw
            // NumberFormatException.
            val amount = value.toLong().coerceAtMost(price)
            // Returns the same capped amount as both the amount and the total.
            return CalcSpecialAmountModel(
                amount,
                0,
                amount
            )
        }

        // 下面是按比例计算
        val specialAmount =
            value.replace(currencySetting.decimal_separator, '.')

        var priceWithTaxAfterDiscount: BigDecimal
        // Example: value "10", price 1000, tax 100 gives 10 here and 100 pre-tax. floorToUnit(110)
        // is 110 when decimalPlaces is 2, so the tax is 10.
        if (isTaxDiscount) {
            // 税额按比例折扣
            priceWithTaxAfterDiscount = multiplyThree(
                BigDecimal(specialAmount),
                BigDecimal(0.01.toString()),
                BigDecimal.valueOf(tax_amount)
            )
        } else {
            // 无折扣
            priceWithTaxAfterDiscount = BigDecimal.valueOf(0)
        }
        // 含消费税合計調整額，不超过税额
        var consumption_tax_total = priceWithTaxAfterDiscount.min(BigDecimal.valueOf(tax_amount))
        // 不含税折扣金额
        val without_tax_amount = multiplyThree(
            BigDecimal(specialAmount),
            BigDecimal(0.01.toString()),
            BigDecimal.valueOf(price)
        )

        // 总额
        val normal_discount =
            floorToUnit(without_tax_amount.add(consumption_tax_total), currencySetting)
        // 税金
        val tax = normal_discount - without_tax_amount.toLong()

        // The pre-tax amount is truncated by toLong, and the tax is the floored total minus that
        // truncated amount.
        return CalcSpecialAmountModel(
            // 金额
            without_tax_amount.toLong(),
            // 税金
            tax,
            // 总额
            normal_discount
        )
    }

    /**
     * Parses the tip value like calcDiscountAmount, but only checks the currency's separator and
     * has no zero-fraction case. Percent tips are then scaled by totalPrice.
     */
    fun calcTipsAmount(
        type: String,
        calculatorValue: String,
        decimalPosition: Int? = null,
        currencySetting: CurrencySetting,
        totalPrice: Long,
    ): Long {
        var amount: Long = 0

        // 转换calculatorValue
        if (decimalPosition != null) {
            amount = MoneyParser.parseAmount(calculatorValue, decimalPosition)
        } else {
            // 含小数分隔符时，按去掉分隔符后的长度解析
            if (calculatorValue.contains(currencySetting.decimal_separator)) {
                val valueWithoutSeparator = Regex(Regex.escape(currencySetting.decimal_separator.toString()))
                    .replace(calculatorValue, "")
                amount = MoneyParser.parseAmount(calculatorValue, valueWithoutSeparator.length)
            } else {
                amount = MoneyParser.parseAmount(calculatorValue, -1)
            }
        }

        // 按百分比计算：值 * 0.0001 * 总价
        if (type == "percent") {
            // Example: 1500 * 0.0001 * 2000 = 300, then rounded by roundToCurrency.
            amount = roundToCurrency(multiplyThree(
                BigDecimal.valueOf(amount),
                BigDecimal(0.0001.toString()),
                BigDecimal.valueOf(totalPrice)
            ), currencySetting)
        }
        // Logs the input, base and result of each tip calculation.
        Log.d("calculateTipsAmount", "calculatorValue:$calculatorValue,totalPrice:$totalPrice,amount:$amount")

        return amount
    }


    /**
     * The result keeps a's scale, so a scale-0 dividend is already rounded HALF_UP to a whole
     * value, for example 1235/10 gives 124.
     */
    fun divide(a: BigDecimal, b: BigDecimal): BigDecimal = a.divide(b, RoundingMode.HALF_UP)

    /**
     * Division at an explicit scale, used by calcPayableResult for share fractions.
     */
    fun divideWithScale(
        a: BigDecimal,
        b: BigDecimal,
        scale: Int,
        roundingMode: RoundingMode
    ): BigDecimal = a.divide(b, scale, roundingMode)

    /**
     * Gives the rounding step used by floorToUnit: 100 for decimalPlaces 0, 10 for 1, and 1 for
     * any other value.
     */
    fun getScaleFactor(decimalPlaces: Int): BigDecimal {
        return when (decimalPlaces) {
            0 -> BigDecimal(100.0.toString())
            1 -> BigDecimal(10.0.toString())
            else -> BigDecimal(1.0.toString())
        }
    }


    /**
     * Thin wrappers over BigDecimal operations, so call sites read the same way.
     */
    fun subtract(a: BigDecimal, b: BigDecimal): BigDecimal = a.subtract(b)
    fun add(a: BigDecimal, b: BigDecimal): BigDecimal = a.add(b)
    fun multiply2(a: BigDecimal, b: BigDecimal): BigDecimal = a.multiply(b)

    /**
     * Multiplies left to right; the product's scale is the sum of the three scales.
     */
    fun multiplyThree(a: BigDecimal, b: BigDecimal, c: BigDecimal): BigDecimal {
        return a.multiply(b).multiply(c)
    }

    /**
     * Divides by the step as a Double, truncates toward zero and multiplies back. Example:
     * decimalPlaces 0 and 1299 give 12.99, then 12, then 1200. Negative amounts move toward zero,
     * not down.
     */
    fun floorToUnit(amount: BigDecimal, currencySetting: CurrencySetting): Long {
        val decimalPlaces = currencySetting.decimalPlaces
        val scaleFactor = getScaleFactor(decimalPlaces)
        return (amount.toDouble() / scaleFactor.toLong()).toLong() * scaleFactor.toLong()
    }

    /**
     * Rounds to a step of 100 for decimalPlaces 0, 10 for 1, and 1 for 2 or 3. For any other
     * decimalPlaces the amount is only truncated by toLong.
     */
    fun roundToCurrency(amount: BigDecimal, currencySetting: CurrencySetting): Long {
        val decimalPlaces = currencySetting.decimalPlaces
        var rounded: BigDecimal = amount
        // 以10为单位四舍五入
        if (decimalPlaces == 1) {
            // divide rounds HALF_UP to the dividend's scale first, so 1235 with step 10 becomes
            // 124, then 1240.
            rounded = multiply2(BigDecimal.valueOf(
                divide(rounded, BigDecimal.valueOf(10)).toDouble().roundToLong()
            ), BigDecimal.valueOf(10))
        }
        // 以100为单位四舍五入
        if (decimalPlaces == 0) {
            // Example: 1250 / 100 rounds to 13 (HALF_UP at scale 0), and multiplying gives 1300.
            rounded = multiply2(BigDecimal.valueOf(
                divide(
                rounded,
                BigDecimal.valueOf(100)
            ).toDouble().roundToLong()
                    ), BigDecimal.valueOf(100))
        }
        // 四舍五入到整数
        if (decimalPlaces == 2 || decimalPlaces == 3) {
            // roundToLong sends ties toward positive infinity, so 2.5 gives 3 and -2.5 gives -2.
            rounded = rounded.toDouble().roundToLong().toBigDecimal()
        }
        // Any fraction left at this point is dropped by toLong.
        return rounded.toLong()
    }
}
