/*
 * Computes checkout amounts as whole Long values: the payable total of an order, order-level and
 * dish-level discounts with their tax share, and tips. calcPayable walks the dish lines and
 * derives the discounted pre-tax amount. It then computes the service fee, the extra fees and the
 * tax from that amount and adds them up. The discount and tip methods first parse user-entered
 * strings through MoneyParser. Every result passes through roundToCurrency or roundDownToUnit,
 * which snap amounts to the step given by CurrencySetting.decimalPlaces. The object holds no
 * state, so its methods need no call order.
 */
package app.fee

import android.util.Log
import app.common.util.AmountRounding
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
import com.fensaren.project_common.utils.PriceFormatter
import netlog.NetLogger
import ud.BooleanUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToLong

object FeeCalculator {

    /**
     * Builds the payable amount in stages. Dish price minus dish discount, both without tax, minus
     * the order discount gives amount. The service fee and each extra fee are computed on amount.
     * Dish tax minus dish-discount tax minus the order tax discount gives the tax. The result adds
     * packaging, pre-additional and delivery, subtracts paidAmount, then goes through roundToCurrency. With
     * need_minus_paid, each fee's paid_amount is subtracted before clamping at zero. Any dish with
     * share_quantity_denominator zero throws ArithmeticException.
     */
    fun calcPayable(
        dishes_list: List<CalcDishModel>,
        order_discount: OrderDiscountModel,
        service_fee: ServiceFeeModel?,
        extra_fee_list: List<ExtraFeeListItemModel>,
        packaging_fee: Long,
        pre_additional_amount: Long,
        delivery_fee: Long = 0L,
        need_minus_paid: Boolean,
        currencySetting: CurrencySetting,
        paidAmount: Long = 0L,
        taxAmountInclude: Boolean,
        isLogDebug: Boolean = false,
        shopName : String = ""
    ): CalPayableResult {
        // Pre-tax sums stay BigDecimal with two decimals per dish, so fractions from shared
        // quantities are rounded to whole units only once, after the loop. Tax sums are rounded
        // per dish and kept as Long.
        var totalPrice = BigDecimal.valueOf(0) // 菜品总价（不含税）
        var totalDiscount = BigDecimal.valueOf(0) // 菜品总折扣（不含税）
        var totalTaxBig = 0L // 总价税费
        var totalTaxDiscountBig = 0L //菜品折扣税费

        for (dishes_item in dishes_list) {
            // A shared dish contributes numerator/denominator of its price; for example, price
            // 1000 with share 1/3 adds 333.33 to totalPrice.
            val dishPriceWoTax = multiply2(
                BigDecimal.valueOf(dishes_item.getPriceWithoutTax(taxAmountInclude)),
                BigDecimal.valueOf(dishes_item.share_quantity_numerator.toLong())
            )
            totalPrice += divideWithScale(
                dishPriceWoTax,
                BigDecimal.valueOf(dishes_item.share_quantity_denominator.toLong()),
                2,
                RoundingMode.HALF_UP
            )

            // special_discount_amount discounts apply by full quantity without the share split;
            // other discounts follow the same numerator/denominator share as the price.
            val discountPrice =
                //特殊折扣
                if (dishes_item.special_discount_type == "special_discount_amount") {
                    multiply2(
                        BigDecimal.valueOf(dishes_item.getPriceWithoutTaxDiscount(taxAmountInclude)),
                        BigDecimal.valueOf(dishes_item.quantity.toLong())
                    )
                } else {
                    divideWithScale(
                        multiply2(
                            BigDecimal.valueOf(dishes_item.getPriceWithoutTaxDiscount(taxAmountInclude)),
                            BigDecimal.valueOf(dishes_item.share_quantity_numerator.toLong())
                        ),
                        BigDecimal.valueOf(dishes_item.share_quantity_denominator.toLong()),
                        2,
                        RoundingMode.HALF_UP
                    )
                }
            totalDiscount += discountPrice

            // Tax is rounded HALF_UP to a whole unit per dish, so a tax of 100 with share 1/3 adds
            // 33.
            totalTaxBig += (divideWithScale(
                multiply2(
                    BigDecimal.valueOf(dishes_item.getPriceTax(taxAmountInclude)),
                    BigDecimal.valueOf(dishes_item.share_quantity_numerator.toLong())
                ),
                BigDecimal.valueOf(dishes_item.share_quantity_denominator.toLong()),
                0,
                RoundingMode.HALF_UP
            ).toLong())
            totalTaxDiscountBig += (
                    when (dishes_item.special_discount_type) {
                        "special_discount_amount" -> {
                            // setScale(0) without a rounding mode throws ArithmeticException when
                            // the value has a nonzero fraction, so this tax discount must be
                            // whole.
                            BigDecimal.valueOf(dishes_item.getPriceTaxDiscount(taxAmountInclude))
                                .setScale(0)
                                .toLong()
                        }
                        else -> {
                            divideWithScale(
                                multiply2(
                                    BigDecimal.valueOf(dishes_item.getPriceTaxDiscount(taxAmountInclude)),
                                    BigDecimal.valueOf(dishes_item.share_quantity_numerator.toLong())
                                ),
                                BigDecimal.valueOf(dishes_item.share_quantity_denominator.toLong()),
                                0,
                                RoundingMode.HALF_UP
                            ).toLong()
                        }
                    }
                    )
        }
        //四舍五入到整数
        val roundedPrice = totalPrice.setScale(0, RoundingMode.HALF_UP)
        val roundedDiscount = totalDiscount.setScale(0, RoundingMode.HALF_UP)
        //菜品价（不含税）= 菜品价-菜品折扣
        val priceWithoutTax = roundedPrice.subtract(roundedDiscount)
        //菜品价（不含税）减去订单折扣
        var amount = priceWithoutTax.subtract(BigDecimal.valueOf(order_discount.without_tax_discount)).setScale(0, RoundingMode.HALF_UP).toLong()
        // og collects the order-wide service fee; it stays all zeros when service_fee or its
        // element is null.
        var og = ServiceFeeRes()

        //整单服务费
        og!!.without_tax = if (service_fee == null || service_fee.element == null)
            0
        else if (need_minus_paid)
            // With need_minus_paid the portion already paid is removed, and the clamp below turns
            // any overpayment into zero rather than a negative fee.
            calcElementAmount(service_fee.element!!, amount, currencySetting) - service_fee.paid_amount
        else
            calcElementAmount(service_fee.element!!, amount, currencySetting)
        
        // Logging only: recomputes the raw service fee before the paid deduction; a null
        // service_fee or element logs the text null.
        Log.d("DEBUG.fee", service_fee?.element?.let { calcElementAmount(it, amount, currencySetting) }.toString() + " 整单服务费 " + service_fee?.paid_amount + " service_fee.paid_amount")
        
        //小于0变成0
        if (og!!.without_tax <= 0) {
            og!!.without_tax = 0
        }
        // Tax is without_tax × 0.01 × rate, where rate is a percent string and an empty or null
        // rate counts as 0. For without_tax 1000 and rate "8.5" this gives 85.000, which then goes
        // through roundToCurrency. A non-numeric rate throws NumberFormatException.
        og!!.tax = if (BooleanUtils.isTrue(service_fee?.element?.cal_method?.is_taxable)) {
            roundToCurrency(
                multiplyThree(BigDecimal.valueOf(og!!.without_tax),  BigDecimal((0.01).toString()), BigDecimal((service_fee?.element?.tax?.rate ?: "").ifEmpty { "0.0" }.toDouble().toString()))
                , currencySetting)
        } else {
            0L
        }
        og!!.total = og!!.without_tax + og!!.tax
        // One ExtraFeeModel is built per input item, in input order, with the same paid deduction,
        // zero clamp and tax rule as the service fee.
        var extraFeeList = ArrayList<ExtraFeeModel>()
        //额外费用
        var ef_total = 0L
        extra_fee_list.forEach {
            var item = ExtraFeeModel()
            item.name = it.name
            //计算结果-已支付
            item.without_tax = if (need_minus_paid)
                calcElementAmount(it.element, amount, currencySetting) - it.paid_amount
            else
                calcElementAmount(it.element, amount, currencySetting)
            Log.d("DEBUG.fee", calcElementAmount(it.element, amount, currencySetting).toString() + " 整单${it.name}(额外) " + it.paid_amount+ " 整单${it.name}(额外)已付")
            if (item.without_tax <= 0) {
                item.without_tax = 0
            }
            item.tax = if (it.element.cal_method.is_taxable) {
                roundToCurrency(
                    multiplyThree(BigDecimal.valueOf(item!!.without_tax),  BigDecimal((0.01).toString()), BigDecimal((it.element.tax?.rate ?: "").ifEmpty { "0.0" }.toDouble().toString()))
                    , currencySetting)
            } else {
                0L
            }
            item.total =item.without_tax + item.tax
            // ef_total adds the tax-inclusive total of every extra fee to the payable.
            ef_total += item.without_tax + item.tax
            extraFeeList.add(item)
        }
        //菜品总税额-菜品折扣税额
        val TotalPriceTaxMinusDiscountTax =
            totalTaxBig.toBigDecimal().subtract(totalTaxDiscountBig.toBigDecimal())
        //总税费
        val total_tax = TotalPriceTaxMinusDiscountTax.subtract(order_discount.tax_discount.toBigDecimal())
        var total_tax_minus_discount = 0L
        // Total tax is rounded to the currency and used only when positive; zero or negative tax,
        // as when discount taxes exceed dish tax, contributes 0.
        if ((roundToCurrency(total_tax ,currencySetting)) > 0) {
            total_tax_minus_discount = roundToCurrency(total_tax ,currencySetting)
        }
        // paidAmount is subtracted from the other components, and the rounded form of this sum is what
        // the result carries.
        val calPayable = amount + total_tax_minus_discount + og!!.total + ef_total + packaging_fee + pre_additional_amount + delivery_fee - paidAmount
        // The same breakdown text serves local debug logging and, when isLogDebug, the NetLogger
        // post tagged FEE together with shopName.
        val feeLog = "Fee v1: $amount 税前折后价($totalPrice 税前价 - $totalDiscount 菜品折不含税 - ${order_discount.without_tax_discount} 订单折扣不含税) + $total_tax_minus_discount 应付税费($totalTaxBig 总价税费 - $totalTaxDiscountBig 菜品折扣税费- ${order_discount.tax_discount} 订单折税费) + ${og!!.total} 服务费总价(含税) + $ef_total 额外(含税) + $packaging_fee 包装费 + $pre_additional_amount 临时费 + $delivery_fee 配送费 - $paidAmount 已付 = $calPayable payable ~ ${roundToCurrency(calPayable.toBigDecimal() ,currencySetting)} payable（四舍五入） "
        Log.d("DEBUG.fee", feeLog)
        Log.d("DEBUG.fee", "------")
        if(isLogDebug)
            NetLogger.postRequest("FEE", mapOf("data" to "shopName = $shopName $feeLog"), isForce = true)
        // The returned tax model carries an empty name and a 0.0 rate; only its amount,
        // total_tax_minus_discount, is computed.
        return CalPayableResult(
            roundToCurrency(calPayable.toBigDecimal() ,currencySetting),
            og!!,
            extra_fee_list = extraFeeList,
            tax = CalcTaxModel(
                "",
                0.0,
                total_tax_minus_discount
            )
        )
    }

    /**
     * Hands the Element's taken_type, round_unit and value to AmountRounding.calculateDiscount
     * together with amount, then converts the result to Long, dropping any fraction. calcPayable
     * uses it for the service fee and every extra fee, always on the discounted pre-tax amount.
     */
    fun calcElementAmount(
        additionalCost: Element,
        amount: Long,
        currencySetting: CurrencySetting
    ): Long {
        return BigDecimal.valueOf(AmountRounding.calculateDiscount(
            additionalCost.cal_method.taken_type,
            additionalCost.cal_method.round_unit,
            additionalCost.cal_method.value,
            amount
        )).toLong()
    }
    /**
     * 计算折扣
     */
    fun calcDiscountAmount(
        type: String, // 折扣类型
        rate: Double, // 折扣率
        calculatorValue: String, // 折扣金额字符串
        tax_taken: Boolean, // 是否考虑税费
        def_decimal_digits: Int? = null,
        is_taxable: Boolean? = null,
        currencySetting: CurrencySetting,
        dishes_item_list:List<CalcDiscountTaxAmountDishModel>
    ): CalcDiscountAmountResult{
        // Parses calculatorValue into amount, builds the discount base from the dish list, and
        // derives the discount total. For taxable discounts it also computes the tax share via
        // calcDiscountTax. The tax branch below may overwrite amount before it reaches
        // calcDiscountTax.
        var amount: Long
        //（货币精度大于小数位数）校验小数点后面是否为0
        if(def_decimal_digits != null) {
            // An explicit digit count bypasses separator detection entirely.
            amount = MoneyParser.parseAmount(calculatorValue, def_decimal_digits)
        }else{
            // The separator is the currency's own if present, else the formatter's default, else
            // none; an integer string such as "12" has no separator.
            val sepSign = if (calculatorValue.contains(currencySetting.decimal_separator)) {
                currencySetting.decimal_separator.toString()
            } else if (calculatorValue.contains(PriceFormatter.getDecimalSeparatorString())) {
                PriceFormatter.getDecimalSeparatorString()
            } else {
                ""
            }
            // split uses the separator literally, and first/last take the outer pieces: "12.50"
            // gives "12" and "50". "12.00" has only zeros after the separator, so only "12" is
            // parsed.
            amount = if (sepSign.isNotEmpty()) {
                val integerPart = calculatorValue.split(sepSign).first()
                val decimalPart = calculatorValue.split(sepSign).last()
                // 小数点后全为0时只按整数部分解析
                if (decimalPart.any { it != '0' }) {
                    // The digit count passed is the length of calculatorValue after removing every
                    // literal occurrence of sepSign.
                    MoneyParser.parseAmount(calculatorValue, (Regex(Regex.escape(sepSign)).replace(calculatorValue, "")).length)
                } else {
                    MoneyParser.parseAmount(integerPart, -1)
                }
            } else {
                MoneyParser.parseAmount(calculatorValue, -1)
            }
        }

        //菜品总价（税前，扣除特殊折扣）
        var totalDiscount = 0L;
        // totalDiscount here is the base the discount applies to: per dish, quantity × (beforeTax
        // − special discount), floored at zero. For example, beforeTax 1200, discount 200 and
        // quantity 2 add 2000, while a discount above beforeTax adds 0.
        dishes_item_list.forEach {
            val dishPrice = if (subtract2(BigDecimal.valueOf(it.beforeTax), BigDecimal.valueOf(it.special_discount?.discount ?: 0L)).toLong() > 0) {
                subtract2(BigDecimal.valueOf(it.beforeTax), BigDecimal.valueOf(it.special_discount?.discount ?: 0L)).toLong()
            } else {
                0L
            }
            totalDiscount = add2(BigDecimal.valueOf(totalDiscount), multiply2(BigDecimal.valueOf(it.quantity.toLong()), BigDecimal.valueOf(dishPrice))).toLong()
        }
        var total = 0L
        // percent multiplies amount, rate and the base, then truncates to the currency step; any
        // other type uses amount directly as the discount.
        when (type) {
            "percent" -> total = roundDownToUnit(multiplyThree(amount.toBigDecimal(), rate.toBigDecimal(), totalDiscount.toBigDecimal()), currencySetting)
            else -> total = amount
        }
        var totalDiscountTax = 0L;
        // Discount tax is computed only when is_taxable is true; otherwise totalDiscountTax stays
        // 0.
        if(BooleanUtils.isTrue(is_taxable)){
            // For a fixed discount, amount is rescaled before calcDiscountTax. It becomes 0 when
            // tax_taken, and 10000 when it covers the whole base. Otherwise it becomes amount/base
            // to four places × 10000, so 250 against 2000 gives 0.1250 and then 1250. A percent
            // discount passes amount unchanged.
            if (type != "percent") {
                if (tax_taken) {
                    amount = 0
                } else {
                    if(amount>=totalDiscount){
                        amount = 10000
                    }else{
                        amount = multiply2(
                                divideWithScale(
                                    amount.toFloat().toBigDecimal(),
                                    totalDiscount.toFloat().toBigDecimal(),
                                    4,
                                    RoundingMode.HALF_UP
                                ), 10000.toBigDecimal()).toLong()
                    }

                }
            }
            totalDiscountTax = calcDiscountTax(amount, rate, dishes_item_list, currencySetting)
        }
        // The first field is the discount total and the third the discount tax; the second comes
        // from coerceAtMost applied to total and the base.
        return CalcDiscountAmountResult(total, total.coerceAtMost(totalDiscount), totalDiscountTax)
    }
    /**
     * 计算菜品折扣金额
     * @param totalPrice 小计订单金额
     */
    fun calcSpecialAmount(
        type: String,
        value: String,
        totalPrice: Long,
        dishTotalPrice: Long,
        is_taxable: Boolean,
        currencySetting: CurrencySetting
    ): CalcSpecialAmountModel{

        // A fixed special discount uses value.toLong(), so value must be an integer string or
        // NumberFormatException is thrown. It is combined with totalPrice through coerceAtMost and
        // carries no tax part.
        return if (type == "special_discount_amount") {
            var amount = value.toLong().coerceAtMost(totalPrice)
            CalcSpecialAmountModel(amount, 0, amount)
        } else {
            // Percent path, with the currency separator turned into '.'. Value "10" with
            // totalPrice 5000 and taxable dishTotalPrice 500 gives a tax part of 50 and an amount
            // of 500. Their sum, 550, stays 550 at two decimal places or truncates to 500 at zero,
            // so ttt is 50 or 0.
            val normalizedValue = value.replace(currencySetting.decimal_separator, '.')
            var tax_discount = if (is_taxable)
                multiplyThree(normalizedValue.toBigDecimal() ,0.01.toBigDecimal(), dishTotalPrice.toBigDecimal())
            else
                0.toBigDecimal()

            // The tax part never exceeds dishTotalPrice.
            tax_discount = tax_discount.min(dishTotalPrice.toBigDecimal())
            var amount = multiplyThree(normalizedValue.toBigDecimal() ,0.01.toBigDecimal(), totalPrice.toBigDecimal())
            val total = roundDownToUnit(amount.add(tax_discount), currencySetting)

            // ttt is what truncation leaves for tax: total minus amount, after toLong drops
            // amount's fraction.
            val ttt = total - amount.toLong()
            CalcSpecialAmountModel(amount.toLong(), ttt, total)
        }
    }
    // 计算折扣税金
    fun calcDiscountTax(amount:Long,rate: Double,list:List<CalcDiscountTaxAmountDishModel>,setting: CurrencySetting):Long{
        // Scales each dish's tax, after its special tax discount and floored at zero, by amount ×
        // rate, rounding per dish; totalTaxDiscount sums these. The same factor is applied once to
        // the undiscounted tax total, and both values go to coerceAtMost for the result.
        var totalTax = 0L
        var totalTaxDiscount = 0L;
        list.forEach {
            val quantity = it.quantity
            val dishTax = multiply2(BigDecimal.valueOf(it.priceTax), BigDecimal.valueOf(quantity.toLong())).toLong()
            totalTax += dishTax
            val dishTaxDiscount = multiply2(BigDecimal.valueOf(it.special_discount?.taxDicount ?: 0L), BigDecimal.valueOf(quantity.toLong())).toLong()
            // Per dish: priceTax 100 × quantity 3 = 300, minus taxDicount 40 × 3 = 120, gives 180;
            // a larger discount gives 0.
            val taxAfterDiscount = if (subtract2(BigDecimal.valueOf(dishTax), BigDecimal.valueOf(dishTaxDiscount)).toLong() > 0) {
                subtract2(BigDecimal.valueOf(dishTax), BigDecimal.valueOf(dishTaxDiscount)).toLong()
            } else {
                0L
            }
            totalTaxDiscount += roundToCurrency(multiplyThree(amount.toBigDecimal(), rate.toBigDecimal(), taxAfterDiscount.toBigDecimal()), setting)
        }
        return totalTaxDiscount.coerceAtMost(roundToCurrency(multiplyThree(amount.toBigDecimal(), rate.toBigDecimal(), totalTax.toBigDecimal()) ,setting))
    }
    /**
     * 计算小费
     * 百分比=percent
     */
    fun calcTipsAmount(
        type: String,
        calculatorValue: String,
        def_decimal_digits: Int? = null,
        currencySetting: CurrencySetting,
        totalPrice: Long
    ): Long{
        // Parses the tip like calcDiscountAmount, but checks only the currency's separator. For
        // percent, the parsed value is scaled by 0.0001 and totalPrice, so a parsed 1500 against
        // 2000 gives 300 before roundToCurrency. Other types return the parsed value unchanged.
        val digits = def_decimal_digits
        var total =
            if (digits != null) {
                MoneyParser.parseAmount(calculatorValue, digits)
            } else if (calculatorValue.contains(currencySetting.decimal_separator)) {
                val value = calculatorValue
                val decimal_digits =
                    (Regex(Regex.escape(currencySetting.decimal_separator.toString())).replace(
                        value,
                        ""
                    )).length
                // The digit count is the length of the value after removing every literal
                // occurrence of the separator.
                MoneyParser.parseAmount(calculatorValue, decimal_digits)
            } else {
                MoneyParser.parseAmount(calculatorValue, -1)
            }
        if (type == "percent") {
            total =roundToCurrency( multiplyThree(total.toBigDecimal() ,0.0001.toBigDecimal(), totalPrice.toBigDecimal()), currencySetting)
        }
        Log.d(
            "calculateTipsAmount",
            "calculatorValue:${calculatorValue},totalPrice:${totalPrice},amount:${total}"
        )

        return total
    }

    /**
     * 除法（四舍五入）
     */
    fun divide2(a: BigDecimal, b: BigDecimal): BigDecimal {
        // The quotient keeps a's scale, rounding HALF_UP at that scale, so with a at scale 0, 1250
        // / 100 gives 13, not 12.5. A zero b throws ArithmeticException.
        return a.divide(b, RoundingMode.HALF_UP)
    }

    //加
    fun add2(a: BigDecimal, b: BigDecimal): BigDecimal {
        return a.add(b)
    }

    //减
    fun subtract2(a: BigDecimal, b: BigDecimal): BigDecimal {
        return a.subtract(b)
    }

    /**
     * Rounds the quotient to scale places; calcPayable uses 2 for prices and 0 for taxes. A zero
     * divisor throws ArithmeticException.
     */
    fun divideWithScale(
        a: BigDecimal,
        b: BigDecimal,
        scale: Int,
        roundingMode: RoundingMode
    ): BigDecimal {
        return a.divide(b, scale, roundingMode)
    }

    /**
     * Gives the step that amounts snap to: 100 for zero decimal places, 10 for one, and 1 for any
     * other value.
     */
    fun scaleForDecimalPlaces(decimalPlaces: Int): BigDecimal {
        return when (decimalPlaces) {
            0 -> BigDecimal(100.0.toString())
            1 -> BigDecimal(10.0.toString())
            else -> BigDecimal(1.0.toString())  // 默认返回一个非零的标量值
        }
    }

    /**
     * 乘法
     */
    fun multiply2(a: BigDecimal, b: BigDecimal): BigDecimal {
        return a.multiply(b)
    }

    /**
     * 三数相乘
     */
    fun multiplyThree(a: BigDecimal, b: BigDecimal, c: BigDecimal): BigDecimal {
        // No rounding happens here: the result's scale is the sum of the operands' scales, so
        // callers round afterwards.
        return a.multiply(b).multiply(c)
    }


    /**
     * Truncates toward zero to a multiple of the step, going through double. With one decimal
     * place, 1237 becomes 123.7, then 123, then 1230, and -1237 becomes -1230.
     */
    fun roundDownToUnit(amount: BigDecimal, currencySetting: CurrencySetting): Long {
        return (amount.toDouble() / scaleForDecimalPlaces(currencySetting.decimalPlaces)
            .toDouble()).toLong() * scaleForDecimalPlaces(currencySetting.decimalPlaces)
            .toLong()
    }

    /**
     * For one or zero decimal places, the amount is divided by 10 or 100 with divide2, passed
     * through roundToLong and multiplied back. For two or three places only roundToLong is applied. Any
     * other setting leaves the amount as is, and toLong then drops any fraction.
     */
    fun roundToCurrency(amount: BigDecimal, currencySetting: CurrencySetting): Long {
        var rounded = amount
        // Because divide2 keeps the dividend's scale, a scale-0 amount is already rounded HALF_UP
        // by the division before roundToLong sees it.
        if (currencySetting.decimalPlaces == 1) {
            val dd = 10L
            rounded = multiply2(
                BigDecimal.valueOf(divide2(rounded, dd.toBigDecimal()).toDouble().roundToLong()),
                dd.toBigDecimal()
            )
        }
        if (currencySetting.decimalPlaces == 0) {
            val dd = 100L
            rounded = multiply2(
                BigDecimal.valueOf(divide2(rounded, dd.toBigDecimal()).toDouble().roundToLong()),
                dd.toBigDecimal()
            )
        }
        if (currencySetting.decimalPlaces == 2 || currencySetting.decimalPlaces == 3) {
            rounded = BigDecimal.valueOf(rounded.toDouble().roundToLong())
        }
        return rounded.toLong()
    }
}
