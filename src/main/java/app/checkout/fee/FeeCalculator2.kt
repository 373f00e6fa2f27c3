/*
 * Computes what a customer owes at checkout from dish lines, an order-wide discount, a service
 * fee, a gratuity, extra fees, flat charges and taxes. It also prices single-dish discounts and
 * splits an order discount over the dishes. calcOrderDiscount builds the kind of
 * FeeV2CalcOrderDiscountResultModel that calculatePayable takes as order_discount;
 * calculatePayable then matches each per-dish detail to a dish by id and special discount name.
 * calculatePayable keeps exact BigDecimal sums per dish and groups taxable bases per tax in two
 * maps. It rounds with toMinorUnits only at fixed points, and all rounding uses the one
 * CurrencySetting held by the companion.
 */
package app.checkout.fee

import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.collection.ArrayMap
import app.date.CurrencyFormatter
import app.logging.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcTaxModel
import com.fensaren.data.checkout.fee.model.CurrencySetting
import com.fensaren.data.checkout.fee.model.DishDiscountDetailListItemModel
import com.fensaren.data.checkout.fee.model.ExtraFeeModel
import com.fensaren.data.checkout.fee.model.FeeV2AdditionalCostModel
import com.fensaren.data.checkout.fee.model.FeeV2CalcDishDiscountResultModel
import com.fensaren.data.checkout.fee.model.FeeV2CalcOrderDiscountDishModel
import com.fensaren.data.checkout.fee.model.FeeV2CalcOrderDiscountResultModel
import com.fensaren.data.checkout.fee.model.ServiceFeeRes
import com.fensaren.data.checkout.fee.model.getDishPriceBeforeTax
import com.fensaren.data.checkout.fee.model.getSpecialDiscountAmountD
import com.fensaren.data.checkout.fee.model.getTotalDishDiscount
import com.fensaren.data.order.model.CommissionFeeModel
import com.fensaren.data.order.model.detail_v2.CalculateMethod
import com.fensaren.data.order.model.detail_v2.TaxModel
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.ArrayList
import kotlin.math.min
import kotlin.math.roundToLong
import logging.LogUtil
import util.bool.orFalse

/**
 * 金额计算v2
 */
class FeeCalculator2 {
    /**
     * Shared arithmetic helpers and the rounding setting used by every calculation in the class.
     * The setting copies CurrencyFormatter's values once, when the companion initializes, so later
     * changes there are not picked up.
     */
    companion object {

        // 默认的金额精度配置（小数位数和分隔符）
        private val currencySetting = CurrencySetting(
            CurrencyFormatter.decimalPlaces,
            CurrencyFormatter.decimalSeparator
        )

        /**
         * Divides to 20 significant digits with HALF_UP rather than to a fixed scale, so share
         * ratios like 1/3 keep their precision until a later toMinorUnits call rounds them. A zero
         * divisor throws ArithmeticException.
         */
        fun divide(a: BigDecimal, b: BigDecimal): BigDecimal =
            a.divide(b, MathContext(20, RoundingMode.HALF_UP))

        /**
         * 以除法方式处理金额
         * @param a 被除数
         * @param b 除数
         * @param scale 小数点后几位
         * @param roundingMode 小数的舍入方式
         * @return 计算结果
         */
        fun divideWithScale(
            a: BigDecimal,
            b: BigDecimal,
            scale: Int,
            roundingMode: RoundingMode
        ): BigDecimal {
            // The result has exactly scale decimal places; calcOrderDiscount passes 0 with
            // HALF_UP, so 250 / 3 becomes 83.
            return a.divide(b, scale, roundingMode)
        }

        // 金额转换：按币种的小数位数取整
        fun toMinorUnits(amount: BigDecimal, currencySetting: CurrencySetting): Long {
            // Rounds to the precision the setting allows and returns a Long. With 2 or 3 places it
            // rounds to the nearest whole number, with 1 place to the nearest multiple of 10, and
            // with 0 places to the nearest multiple of 100.
            val value: BigDecimal = when (currencySetting.decimalPlaces) {
                // Example: 1234.5 / 10 = 123.45, which rounds to 123, and times 10 gives 1230.
                // roundToLong rounds halves upward, so -2.5 becomes -2.
                1 -> multiply3(
                    BigDecimal.valueOf(divide(amount, 10.toBigDecimal()).toDouble().roundToLong()),
                    10.toBigDecimal()
                )

                // Example: 12345 / 100 = 123.45, which rounds to 123, and times 100 gives 12300.
                0 -> multiply3(
                    BigDecimal.valueOf(divide(amount, 100.toBigDecimal()).toDouble().roundToLong()),
                    100.toBigDecimal()
                )

                // Example: 1234.5 becomes 1235.
                2 -> BigDecimal.valueOf(amount.toDouble().roundToLong())
                3 -> BigDecimal.valueOf(amount.toDouble().roundToLong())
                else -> amount
            }
            // For any other decimalPlaces the amount is not rounded, and toLong drops the
            // fraction, so 99.9 becomes 99.
            return value.toLong()
        }

        /**
         * calcOrderDiscount reads decimal_separator from this setting to normalize typed values
         * before parsing.
         */
        fun getCurrencySetting(): CurrencySetting {
            return currencySetting
        }

        fun subtract(a: BigDecimal, b: BigDecimal): BigDecimal {
            return a.subtract(b)
        }

        fun subtractAll(a: BigDecimal, b: BigDecimal, c: BigDecimal): BigDecimal {
            return a.subtract(b).subtract(c)
        }

        /**
         * Plain BigDecimal multiplication with no rounding, so the result's scale is the sum of
         * both scales; callers round with toMinorUnits afterwards where needed.
         */
        fun multiply3(a: BigDecimal, b: BigDecimal): BigDecimal {
            return a.multiply(b)
        }

        fun multiplyAll(a: BigDecimal, b: BigDecimal, c: BigDecimal): BigDecimal {
            return a.multiply(b).multiply(c)
        }
    }

    /**
     * 计算消费者需要支付的总金额（含各类费用、优惠及税）
     *
     * @param dishes_list 菜品明细列表 -> 每份菜品明细
     * @param order_discount 订单优惠（整单折扣）-> 每个菜品优惠明细 + 整单优惠
     * @param service_fee 服务费（可选）
     * @param gratuity 小费（可选）
     * @param extra_fee_list 其他额外费用列表（可选）
     * @param commissionFeeList 刷卡手续费 （可选）
     * @param tax_rate 默认税率，其 taxAmount 会被写为总税额
     * @param is_tax_discounted 是否按折后价计税（false 时按税前原价计税）
     * @param temporaryFee 临时费用
     * @param deliveryFee 配送费用
     * @param packageFee 打包费用
     * @param selectUserCouponPrice 用户选择的会员卡+优惠券可用金额
     * @param paidPrice 用户当前订单已支付金额
     * @param isCardPrice 是否使用会员价
     * @param isPrintFeeInfo2Net 是否输出费用信息日志到网络请求 true /否 false
     * @param shopName 当前店铺名字，利用该值标记费用日志请求使用
     * @return 应付金额及各项费用、税
     */

    @RequiresApi(Build.VERSION_CODES.N)
    fun calculatePayable(
        dishes_list: List<FeeV2CalcOrderDiscountDishModel>,
        order_discount: FeeV2CalcOrderDiscountResultModel?,
        service_fee: CalculateMethod?,
        gratuity: CalculateMethod? = null,
        extra_fee_list: List<FeeV2AdditionalCostModel>?,
        commissionFeeList: List<CommissionFeeModel>? = null,
        tax_rate: CalcTaxModel?, // 默认税率
        is_tax_discounted: Boolean, // 是否折后扣税
        temporaryFee: Long, // 临时费用
        deliveryFee: Long = 0, // 配送费
        packageFee: Long, // 打包费用
        selectUserCouponPrice: Long = 0L, // 用户可用会员卡+优惠券
        paidPrice: Long = 0L, // 当前订单已付
        isCardPrice: Boolean,
        isPrintFeeInfo2Net: Boolean = false, // 是否输出费用信息日志到网络请求
        shopName: String = ""
    ): CalPayableResult {
        // 临时费 + 配送费 + 打包费 + 刷卡手续费
        val commissionFee =
            BigDecimal.valueOf(temporaryFee + deliveryFee + packageFee + (commissionFeeList?.sumOf { it.amount }
                ?: 0L))
        // 声明变量
        var priceBeforeTax = BigDecimal(0) // 累加菜品税前价
        // Sum of each dish's sale price scaled by its share ratio; it is read only by the
        // inclusive-tax adjustment near the end.
        var totalPrice = BigDecimal(0) // 累加菜品总售价
        // Sum of getTotalDishDiscount per dish; unlike the prices, these values are not scaled by
        // the share ratio.
        var dishDiscountTotalD = BigDecimal(0) // 菜品优惠折扣的总和

        var taxableDishAmount = BigDecimal(0) // 可计税菜品税前价累加（排除免税菜品）
        // Tax base per dish tax. A dish with several tax models adds its whole base to each of
        // them, and a tax shared by several dishes accumulates all their bases; key matching
        // follows CalcTaxModel equality.
        val dishTaxTotalD = ArrayMap<CalcTaxModel, BigDecimal>() // 非免税菜品按税分类的计税金额
        // Tax base per TaxModel for a taxable service fee, a percentage gratuity and taxable extra
        // fees.
        val otherTaxTotalD = ArrayMap<TaxModel, BigDecimal>() // 服务费、小费、附加费按税分类的计税金额
        // Merged result holding one CalcTaxModel per distinct tax, found by CalcTaxModel equality,
        // with its unrounded tax amount.
        val taxResultList = ArrayList<CalcTaxModel>()

        // 遍历每个菜品，计算总金额、折扣
        var isShareQuantityPartialD = false // 是否分单拆单
        // Becomes true once any dish reports isInclusiveTax and then stays true; it gates the tax
        // adjustment.
        var isInclusiveTax = false // 是否菜品含税
        // Each price is scaled by ShareQuantityNumerator / ShareQuantityDenominator so that a
        // split bill counts only this share; for example, a 900 pre-tax price with 1 of 3 shares
        // adds 300 to priceBeforeTax.
        dishes_list.forEach dish@{ dish ->

            // 判断是否部分分单、拆单的
            if (!isShareQuantityPartialD && (dish.ShareQuantityDenominator != dish.dishQuantity)) {
                isShareQuantityPartialD = true
            }

            // 菜品的税
            var taxRateZZZ = dish.taxModels
            // 获取菜品税前价
            var priceD = BigDecimal(dish.getDishPriceBeforeTax(isCardPrice).toString())

            // 价格 * 分享份数 / 总份数
            priceD = divide(
                multiply3(priceD, dish.ShareQuantityNumerator.toBigDecimal()),
                dish.ShareQuantityDenominator.toBigDecimal()
            )
            // 增加菜品-税前原价
            priceBeforeTax += priceD

            // 菜品-特殊优惠金额
            var specialDiscountPriceD: BigDecimal
            // 按金额，每个金额 * 数量
            if (dish.special_discount_type == "special_discount_amount") {
                // With the amount type, the per-unit special discount is multiplied by the full
                // dishQuantity, not by the share; for example, 50 off on quantity 2 gives 100.
                specialDiscountPriceD = multiply3(
                    BigDecimal(dish.getSpecialDiscountAmountD(isCardPrice).toString()),
                    dish.dishQuantity.toBigDecimal()
                )
            } else { // 否则按分享份数均摊
                // With any other type, the special discount value is scaled by the share ratio
                // like the price; for example, 90 with 1 of 3 shares gives 30.
                specialDiscountPriceD = divide(
                    multiply3(
                        BigDecimal(dish.getSpecialDiscountAmountD(isCardPrice).toString()),
                        dish.ShareQuantityNumerator.toBigDecimal()
                    ),
                    dish.ShareQuantityDenominator.toBigDecimal()
                )
            }

            // 累加菜品总售价
            totalPrice += divide(
                multiply3(dish.fareItemSalePrice.toBigDecimal(), dish.ShareQuantityNumerator.toBigDecimal()),
                dish.ShareQuantityDenominator.toBigDecimal()
            )

            // Tax-free dishes still count toward priceBeforeTax, totalPrice and the discount
            // total, but the tax block below skips them.
            val afterDiscountTaxablePlus = if (dish.isTaxFree) { // 判断是否免税菜品
                BigDecimal.valueOf(0)
            } else {
                priceD
            }

            // 累加非免税菜品的税前价
            taxableDishAmount += afterDiscountTaxablePlus
            if (isInclusiveTax == false) {
                // orFalse treats a null flag as false.
                isInclusiveTax = dish.isInclusiveTax.orFalse()
            }

            // 菜品优惠金额
            val couponAmount: BigDecimal = dish.getTotalDishDiscount(isCardPrice).toBigDecimal()
            // 每个菜品累加一次优惠折扣总和
            dishDiscountTotalD += couponAmount

            // 菜品的税
            if (!dish.isTaxFree) {
                // 菜品分摊到的整单优惠金额
                val itemDiscountPriceD: BigDecimal =
                    order_discount?.dishDiscountDetailList?.firstOrNull {
                        // The allotted order discount is found by dish id and special discount
                        // name, with a null name on the dish compared as an empty string. No match
                        // means no order discount reduces this dish's tax base.
                        it.id == dish.id && it.specialDiscountName == (dish.specialDiscountName ?: "")
                    }?.amount?.toBigDecimal() ?: BigDecimal(0)
                // 减去菜品的特殊优惠金额、整单优惠金额(即原价税前 - 特殊优惠金额 - 整单优惠金额)
                var dishSaleNoTaxAmount = subtractAll(priceD, specialDiscountPriceD, itemDiscountPriceD)
                // Example: a base of 300 minus a special discount of 30 minus an allotment of 400
                // is negative and is clamped to 0, so the dish adds nothing to its taxes.
                if (dishSaleNoTaxAmount <= BigDecimal(0.0.toString())) {
                    // 防止负金额被扣税
                    dishSaleNoTaxAmount = BigDecimal(0)
                }

                // Only when the discounted price is taxed does the base switch to
                // dishSaleNoTaxAmount. Otherwise it stays the share-scaled pre-tax price, and
                // neither discount reduces it.
                if (is_tax_discounted) { // 折后扣税，再减去优惠券金额
                    priceD = dishSaleNoTaxAmount
                    // 会员类型不同，金额也不一样
                    val userCouponPrice =
                        if (isCardPrice) dish.dishCouponAmountCard else dish.dishCouponAmount
                    // Picks the card or the regular per-unit coupon and subtracts it times
                    // dishQuantity; for example, a base of 270 with a coupon of 100 on quantity 2
                    // becomes 70. A negative result is clamped to zero just below.
                    if (userCouponPrice != BigDecimal.ZERO && priceD != BigDecimal.ZERO) {
                        priceD = priceD.subtract(userCouponPrice.multiply(dish.dishQuantity.toBigDecimal()))
                    }
                }
                // 防止优惠券抵扣金额过大，减为负数
                if (priceD < BigDecimal.ZERO) {
                    priceD = BigDecimal.ZERO
                }

                // 可能有多个相同的税，累加
                taxRateZZZ?.forEach {
                    // A dish listing the same tax twice, or several dishes sharing one tax, sum
                    // into a single entry; for example, bases of 300 and 200 under one tax give
                    // 500.
                    if (dishTaxTotalD.containsKey(it)) { // 重复的，累加起来
                        dishTaxTotalD[it] =
                            dishTaxTotalD[it]!!.add(priceD)
                    } else {
                        dishTaxTotalD[it] = priceD
                    }
                }
            }

        }

        // 菜品优惠总额、税前价，按币种取整
        val totalDishDiscountL = BigDecimal.valueOf(toMinorUnits(dishDiscountTotalD, currencySetting))
        // Rounding happens on the totals, not per dish, so share fractions add up before one
        // rounding; for example, three shares of 1000/3 sum to 999.99... and round to 1000.
        val priceBeforeTaxL = BigDecimal.valueOf(toMinorUnits(priceBeforeTax, currencySetting))
        // 优惠后金额 = 税前价 - 菜品优惠金额
        val totalPriceAfterDiscount = priceBeforeTaxL.subtract(totalDishDiscountL)

        // 整单优惠金额
        val wholeOrderDiscountAmount = order_discount?.let {
            // Uses the order discount's stored total, not the sum of its per-dish details.
            BigDecimal.valueOf(it.totalDiscountAmount.toLong())
        } ?: BigDecimal(0)
        // 小计 = 税前价 - 菜品优惠总额 - 整单优惠金额，不小于 0
        var subtotal =
            if (totalPriceAfterDiscount - wholeOrderDiscountAmount > BigDecimal(0.0.toString())) {
                // Example: 1000 after dish discounts minus an order discount of 1200 gives a
                // subtotal of 0, not -200.
                totalPriceAfterDiscount - wholeOrderDiscountAmount
            } else {
                BigDecimal(0.0.toString())
            }
        // 使用用户余额或者优惠券，需要减去; 小计 - 用户可用余额 > 0 才减，否则小计为 0
        if (selectUserCouponPrice > 0) {
            // The coupon and member balance reduce the subtotal but never below zero; for example,
            // a subtotal of 500 with 800 available gives 0. All percentage fees below use this
            // reduced subtotal.
            if ((subtotal - BigDecimal.valueOf(selectUserCouponPrice)) > BigDecimal(0.0.toString())) {
                subtotal = subtotal.subtract(BigDecimal.valueOf(selectUserCouponPrice))
            } else {
                subtotal = BigDecimal(0.0.toString())
            }
        }

        // 服务费 -- 按小计的百分比计算
        var serviceFeeAmount: BigDecimal = BigDecimal(0) // 服务费
        // value is a percent string; for example, a subtotal of 10000 with "10" gives 10000 x 0.01
        // x 10 = 1000. A non-numeric value makes the BigDecimal constructor throw
        // NumberFormatException.
        if (!service_fee?.value.isNullOrBlank()) {
            serviceFeeAmount = multiplyAll(
                subtotal,
                BigDecimal(0.01.toString()),
                service_fee?.value?.let { BigDecimal(it) } ?: BigDecimal(0)
            )
            serviceFeeAmount =
                BigDecimal.valueOf(toMinorUnits(serviceFeeAmount, currencySetting))
            // Only a taxable service fee that has a tax attached enters otherTaxTotalD, keyed by
            // that TaxModel so that it can merge with other fees under the same tax.
            if (service_fee?.is_taxable.orFalse()) {
                val tax = service_fee?.tax
                if (tax != null) {
                    if (otherTaxTotalD.containsKey(tax)) { // 重复的，累加起来
                        otherTaxTotalD[tax] =
                            otherTaxTotalD[tax]!!.add(
                                serviceFeeAmount
                            )
                    } else {
                        otherTaxTotalD[tax] = serviceFeeAmount
                    }
                }
            }
        }
        // 小费
        var tipFeeAmount: BigDecimal = BigDecimal(0)
        // A missing or blank gratuity value leaves the tip at zero.
        if (!gratuity?.value.isNullOrBlank()) {
            // 固定金额
            if (gratuity != null && gratuity.taken_type == "fixed_amount") {
                // A fixed tip is used as given, without toMinorUnits, and does not enter
                // otherTaxTotalD; only the percentage branch below registers a taxable gratuity.
                if (gratuity.value.isNotEmpty())
                    tipFeeAmount = BigDecimal(
                        gratuity.value
                    )
                else
                    tipFeeAmount = BigDecimal.valueOf(0)
            } else {
                // The percentage tip is taken from the same reduced subtotal as the service fee,
                // not from the subtotal plus the service fee.
                tipFeeAmount = multiplyAll(
                    subtotal,
                    BigDecimal(0.01.toString()),
                    gratuity?.value?.let { BigDecimal(it) } ?: BigDecimal(0)
                )
                tipFeeAmount =
                    BigDecimal.valueOf(toMinorUnits(tipFeeAmount, currencySetting))
                if (gratuity?.is_taxable.orFalse()) {
                    val tax = gratuity?.tax
                    if (tax != null) {
                        if (otherTaxTotalD.containsKey(tax)) { // 重复的，累加起来
                            otherTaxTotalD[tax] =
                                otherTaxTotalD[tax]!!.add(
                                    tipFeeAmount
                                )
                        } else {
                            otherTaxTotalD[tax] = tipFeeAmount
                        }
                    }
                }
            }
        }

        // 额外费用
        val extraFeeArray = ArrayList<MutableMap<String, Any?>>()
        // Each extra fee gets a map holding its name and untaxed amount, which is read back into
        // an ExtraFeeModel when the result is built.
        var extraFeeAmountTotalD: BigDecimal = BigDecimal(0)
        if (extra_fee_list != null) {
            for (item in extra_fee_list) {
                val extra: MutableMap<String, Any?> = linkedMapOf<String, Any?>()
                extra["name"] = item.name
                // 计算类型: fixed_amount 为固定金额，否则为百分比
                var feeExtraAmountWithoutTaxD: BigDecimal
                // Any calcType other than fixed_amount is a percentage of the subtotal, rounded
                // per fee; for example, a subtotal of 10000 with "9.1" gives 910.
                if (item.calcType != "fixed_amount") {
                    // 百分比，例: 9.1%, value = "9.1"
                    feeExtraAmountWithoutTaxD = BigDecimal.valueOf(
                        toMinorUnits(
                            multiplyAll(subtotal, BigDecimal(0.01.toString()), BigDecimal(item.value)),
                            currencySetting
                        )
                    )
                } else {
                    // 固定金额
                    feeExtraAmountWithoutTaxD = BigDecimal(item.value)
                }
                // A zero or negative amount, whether fixed or computed, counts as 0 in the total,
                // in the map and in the tax base.
                if (feeExtraAmountWithoutTaxD <= BigDecimal(0.0.toString()))
                    feeExtraAmountWithoutTaxD = BigDecimal(0.0.toString())

                // 税前金额累加计算
                extraFeeAmountTotalD += feeExtraAmountWithoutTaxD

                extra.put("without_tax", feeExtraAmountWithoutTaxD)
                if (item.isTaxable) {
                    val tax = item.tax
                    if (tax != null) {
                        if (otherTaxTotalD.containsKey(tax)) { // 重复的，累加起来
                            otherTaxTotalD[tax] =
                                otherTaxTotalD[tax]!!.add(feeExtraAmountWithoutTaxD)
                        } else {
                            otherTaxTotalD[tax] = feeExtraAmountWithoutTaxD
                        }
                    }
                }
                extraFeeArray.add(extra)
            }
        }

        // 应支付金额 = 小计 + 服务费 + 自动小费 + 额外费用
        var pay: BigDecimal =
            subtotal + serviceFeeAmount + tipFeeAmount + extraFeeAmountTotalD

        // 菜品的税按税率分类
        dishTaxTotalD.forEach {
            // Tax per dish tax = base x rate x 0.01, left unrounded; for example, a base of 500 at
            // 8.875 gives 44.375. An entry equal to one already in taxResultList adds to it;
            // otherwise a new CalcTaxModel with the same name and rate is appended.
            val dishTaxAmount = it.value
            val currentItemTax = it.key
            // 同一种税，进行累加
            var index = taxResultList.indexOf(currentItemTax)
            // taxRate goes through toString so that the BigDecimal holds its printed decimal form
            // rather than the binary expansion of the double.
            val dishTaxRate =
                if (it.key !== null) BigDecimal(it.key.taxRate.toString()) else BigDecimal(0.0.toString())
            // 税额 = 计税金额 * 税率 * 0.01
            val totalTaxAmount = multiplyAll(
                dishTaxAmount, dishTaxRate,
                BigDecimal(0.01.toString())
            )
            if (index >= 0) {
                val oldValue = taxResultList[index]
                oldValue.taxAmountBigDecimal =
                    oldValue.taxAmountBigDecimal.plus(totalTaxAmount)
            } else {
                taxResultList.add(
                    CalcTaxModel(
                        it.key.taxName, it.key.taxRate,
                        taxAmountBigDecimal = totalTaxAmount
                    )
                )
            }
        }

        // 其他的税，如附加费\服务费的税
        otherTaxTotalD.forEach {
            // Fee taxes are turned into CalcTaxModel by name and rate, with a null name as "" and
            // a null or empty rate as 0.0. A fee tax with the same name and rate as a dish tax can
            // therefore fold into the same result entry when CalcTaxModel equality matches.
            val dishTaxAmount = it.value
            val taxRate = it.key.rate
            val currentItemTax: CalcTaxModel = CalcTaxModel(
                it.key.name ?: "", if (!taxRate.isNullOrEmpty()) taxRate.toDouble() else 0.0
            )
            // 同一种税，进行累加
            var index = taxResultList.indexOf(currentItemTax)
            val dishTaxRate = BigDecimal(currentItemTax.taxRate.toString())
            // 税额 = 计税金额 * 税率 * 0.01
            val totalTaxAmount = multiplyAll(
                dishTaxAmount, dishTaxRate,
                BigDecimal(0.01.toString())
            )

            if (index >= 0) {
                val oldValue = taxResultList[index]
                val sumTax =
                    oldValue.taxAmountBigDecimal.plus(totalTaxAmount)
                oldValue.taxAmountBigDecimal = sumTax
            } else {
                taxResultList.add(
                    CalcTaxModel(
                        currentItemTax.taxName,
                        currentItemTax.taxRate,
                        taxAmountBigDecimal = totalTaxAmount
                    )
                )
            }

        }

        // Each tax is rounded on its own before summing; with two decimal places, 44.375 and 10.4
        // give 44 + 10 = 54 rather than 55.
        var sumAllTaxBigDecimal = BigDecimal.valueOf(0)
        // 总税
        taxResultList.forEach {
            sumAllTaxBigDecimal =
                sumAllTaxBigDecimal.plus(BigDecimal.valueOf(toMinorUnits(it.taxAmountBigDecimal, currencySetting)))
        }
        // 再次取整
        sumAllTaxBigDecimal = BigDecimal.valueOf(toMinorUnits(sumAllTaxBigDecimal, currencySetting))

        // 菜品含税、无订单折扣、无其他税且无菜品优惠时，修正税费使总额与菜品售价一致
        var shouldTaxAdr =
            dishTaxTotalD.size > 0 && isInclusiveTax && (order_discount == null || order_discount.totalDiscountAmount == 0L)
                    && otherTaxTotalD.size == 0 && totalDishDiscountL == BigDecimal.valueOf(0)
        // The inclusive-tax adjustment applies only when dishes have taxes, at least one dish is
        // inclusive, there is no order discount, there are no fee taxes and the rounded dish
        // discount is zero.
        var taxAdjustAmount = BigDecimal(0)

        // Closes the gap between the summed sale prices and the pre-tax price plus the rounded
        // tax; for example, a sale total of 1100, a pre-tax price of 1000 and a tax of 99 give an
        // adjustment of 1.
        if (shouldTaxAdr) {
            // 因是含税，菜品售价 - 税前价 - 税 的差额计入修正税费
            taxAdjustAmount = totalPrice - priceBeforeTaxL - sumAllTaxBigDecimal
        }

        // 修正税费加到最后一项税上
        if (shouldTaxAdr && taxResultList.isNotEmpty()) {
            // The adjustment is added to the last tax entry after sumAllTaxBigDecimal was
            // computed. The per-tax list therefore includes it, while the total tax and
            // tax_rate.taxAmount do not; pay adds it separately below.
            val index = taxResultList.lastIndex
            val adjustTax = taxResultList[index]
            adjustTax.taxAmountBigDecimal =
                adjustTax.taxAmountBigDecimal.plus(taxAdjustAmount)
        }

        // Flat charges, the total tax and the adjustment are added after the percentage fees, so
        // none of them enters the base of any percentage fee.
        pay += commissionFee
        pay += sumAllTaxBigDecimal
        pay += taxAdjustAmount
        // The paid amount is subtracted without a floor, so a paidPrice above the total gives a
        // negative payable.
        pay -= BigDecimal.valueOf(paidPrice)
        // 再次取整
        pay = BigDecimal.valueOf(toMinorUnits(pay, currencySetting))

        // Per-tax text used only in the log line.
        val taxInfo =
            if (taxResultList.isNotEmpty()) sumAllTaxBigDecimal.toString() + " 应付税费 - " + taxResultList.joinToString(
                " - "
            ) {
                "${it.taxAmountBigDecimal} ${it.taxName}"
            } else ""

        // DEBUG USE
        val debugLog =
            "Fee v2: $priceBeforeTaxL 税前价 + $sumAllTaxBigDecimal 应付税费 + $taxAdjustAmount 修正税费($taxInfo)+ ${serviceFeeAmount.toLong()} 服务费总价 + " +
                    "${tipFeeAmount.toLong()} 服务费（自动小费）总价 + ${extraFeeAmountTotalD.toLong()} 额外费总价 + ${temporaryFee} 临时费 + $deliveryFee 配送费 + " +
                    "${packageFee} 打包费 + ${commissionFeeList?.sumOf { it.amount }} 刷卡手续费 - ${order_discount?.totalDiscountAmount} " +
                    "订单折扣不含税 - $totalDishDiscountL 菜品折扣不含税 - $selectUserCouponPrice 优惠券 - $paidPrice 已付 = $pay payable ~ ${
                        toMinorUnits(
                            pay, currencySetting
                        )
                    } " +
                    "payable（四舍五入） "

        // Logcat output of the full breakdown and of the three tax collections serialized with
        // Gson.
        Log.d("DEBUG.fee", debugLog)
        Log.d("DEBUG.fee", "菜品稅 ${GsonUtils.toJson(dishTaxTotalD)}")
        Log.d("DEBUG.fee", "其他稅 ${GsonUtils.toJson(otherTaxTotalD)}")
        Log.d("DEBUG.fee", "所有稅 ${GsonUtils.toJson(taxResultList)}")

        // Only when requested is the same line, prefixed with the shop name, also passed to
        // LogUtils.writeCommonLog under the FEE tag.
        if (isPrintFeeInfo2Net) {
            // 输出费用信息日志到网络
            LogUtils.writeCommonLog(
                "FEE",
                "",
                "",
                mapOf("data" to ("shopName = ${shopName} $debugLog"))
            )
        }

        // toLong drops any fraction. pay and the percentage fees are already whole after
        // toMinorUnits, but a fixed tip or a fixed extra fee with a fraction is truncated.
        // tax_rate is the caller's object and is changed in place to hold the rounded total tax.
        return CalPayableResult(
            // 注意: 服务费\小费 实际不含税
            pay.toLong(), ServiceFeeRes(serviceFeeAmount.toLong()), ServiceFeeRes(
                tipFeeAmount.toLong()
            ), extraFeeArray.map {
                ExtraFeeModel(
                    (it["without_tax"] as? BigDecimal)?.toLong() ?: 0,
                    name = it["name"] as? String ?: ""
                )
            }, tax_rate?.apply { this.taxAmount = sumAllTaxBigDecimal.toLong() },
            taxResultList.map {
                // Each returned tax carries both the rounded taxAmount and the unrounded value,
                // which includes any adjustment.
                CalcTaxModel(
                    it.taxName,
                    it.taxRate,
                    taxAmount = toMinorUnits(it.taxAmountBigDecimal, currencySetting),
                    taxAmountBigDecimal = it.taxAmountBigDecimal
                )
            }
        )

    }


    /**
     * 计算菜品进行按金额优惠时的优惠金额
     *
     * @param dishPriceBeforeTax 菜品的价格
     * @param dishQuantity 菜品的数量
     * @param discountAmount 菜品进行按金额优惠的金额
     * @return FeeV2CalcDishDiscountResultModel
     */
    fun calcDishDiscountByAmount(
        dishPriceBeforeTax: Double,
        dishQuantity: BigDecimal,
        discountAmount: Long
    ): FeeV2CalcDishDiscountResultModel {
        // 取较小值
        val amount = Math.min(dishPriceBeforeTax, discountAmount.toDouble())
        // The per-unit discount is capped at the unit price before the quantity is applied; for
        // example, a price of 500 with a discount of 800 on quantity 2 gives 1000, not 1600.
        val amountBigDecimal = multiply3(BigDecimal(amount.toString()), dishQuantity)
        val minorUnits = toMinorUnits(amountBigDecimal, currencySetting)

        // Returns both the unrounded amount as a Double and the amount rounded by toMinorUnits.
        return FeeV2CalcDishDiscountResultModel(
            amountBigDecimal.toDouble(),
            minorUnits
        )
    }


    /**
     * 计算菜品进行按优惠率优惠时的优惠金额
     * @param dishPriceBeforeTax 菜品的价格
     * @param dishQuantity  菜品的数量
     * @param discountRate 优惠率
     * @return FeeV2CalcDishDiscountResultModel
     */
    fun calcDishDiscountByRate(
        dishPriceBeforeTax: Double,
        dishQuantity: BigDecimal,
        discountRate: Double
    ): FeeV2CalcDishDiscountResultModel {
        // 优惠金额 = 价格 * 优惠率 * 数量
        val amountBigDecimal =
            multiply3(
                multiply3(BigDecimal(dishPriceBeforeTax.toString()), BigDecimal(discountRate.toString())),
                dishQuantity
            )

        // discountRate is applied as a plain factor with no 0.01 scaling; for example, a price of
        // 1000 at rate 0.2 on quantity 3 gives 600.
        val minorUnits = toMinorUnits(amountBigDecimal, currencySetting)

        return FeeV2CalcDishDiscountResultModel(
            amountBigDecimal.toDouble(),
            minorUnits
        )
    }

    /**
     * 计算整单优惠的计算结果，并分摊到每个菜品
     *
     * @param type 优惠方式
     * @param value 优惠值
     * @param dishes_item_list 菜品列表
     * @param isCardPrice 是否使用会员价
     * @return FeeV2CalcOrderDiscountResultModel
     */
    fun calcOrderDiscount(
        type: String, // 优惠方式
        value: String, // 优惠值
        dishes_item_list: List<FeeV2CalcOrderDiscountDishModel>,
        isCardPrice: Boolean = false
    ): FeeV2CalcOrderDiscountResultModel {

        // Works in two passes. The first finds the discountable remainder across all dishes; the
        // second splits the order discount over the dishes by their share of that remainder and
        // forces the parts to add up to the total.
        val feeV2CalcOrderDiscountModle = FeeV2CalcOrderDiscountResultModel()

        var totalPrice = BigDecimal(0) // 各菜品税前价（不低于菜品优惠）的累加

        var totalDiscount = BigDecimal(0) // 菜品优惠的累加
        dishes_item_list.forEach {
            var price = BigDecimal(it.getDishPriceBeforeTax(isCardPrice).toString())
            // 分享份额
            price = multiply3(price, it.ShareQuantityNumerator.toBigDecimal())
            // 除以总份数
            price = divide(price, it.ShareQuantityDenominator.toBigDecimal())

            val priceBigDecimal = price

            val discountBigDecimal = BigDecimal.valueOf(it.getTotalDishDiscount(isCardPrice))
            // 取税前价与菜品优惠中较大者
            val restPriceDecimal =
                if (discountBigDecimal > priceBigDecimal) discountBigDecimal else priceBigDecimal
            // Taking the larger of price and dish discount, then subtracting all discounts, adds
            // max(price - discount, 0) per dish; a price of 800 with a discount of 1000 adds 0,
            // and with a discount of 300 it adds 500.
            totalPrice += restPriceDecimal
            totalDiscount += discountBigDecimal
        }

        // 可优惠的剩余金额
        totalPrice = totalPrice
            .subtract(totalDiscount)

        // 整单优惠金额
        var discountAmountBigDecimal: BigDecimal
        if (type == "percent") { // 百分比折扣
            // The setting's decimal separator is replaced with a dot so that BigDecimal can parse
            // the value; the discount is then remainder x value x 0.01, rounded, so 5000 at 12.5
            // gives 625.
            val browserComputerDecimalLocalLocal =
                value.replace(getCurrencySetting().decimal_separator.toString(), ".")

            // totalPrice * 百分比 * 0.01
            discountAmountBigDecimal =
                toMinorUnits(
                    multiplyAll(
                        totalPrice, BigDecimal(browserComputerDecimalLocalLocal),
                        BigDecimal(0.01.toString())
                    ),
                    currencySetting
                )
                    .toBigDecimal()

            LogUtil.d("'?? percent', $browserComputerDecimalLocalLocal, $discountAmountBigDecimal, 'remaindAmount', $totalPrice")

        } else { // 金额折扣
            // A fixed amount is capped at the rounded remainder, compared as doubles; for example,
            // 3000 off with a remainder of 2500 gives 2500.
            val valueBigDecimal: BigDecimal =
                BigDecimal(value.replace(getCurrencySetting().decimal_separator.toString(), "."))
            // 优惠金额不超过可优惠的剩余金额
            discountAmountBigDecimal =
                BigDecimal(
                    min(
                        valueBigDecimal.toDouble(),
                        toMinorUnits(totalPrice, currencySetting).toDouble()
                    ).toString()
                )

            LogUtil.d("'?? discount', $discountAmountBigDecimal, 'remaindAmount', $totalPrice, 'amount', $valueBigDecimal")
        }

        // A zero or negative result becomes 0, and every dish then gets a zero allotment.
        if (discountAmountBigDecimal <= BigDecimal.valueOf(0)) discountAmountBigDecimal = BigDecimal(0)
        var sumDiscountTotalBigDecimal: BigDecimal = BigDecimal(0)

        // This pass rounds each share-scaled price to a whole number with divideWithScale, while
        // the first pass kept 20 digits, so the per-dish weights can differ slightly from the
        // totalPrice they are divided by.
        dishes_item_list.forEachIndexed { index, dishQuantityItem ->
            var dishPriceBigDecimal = BigDecimal(
                dishQuantityItem.getDishPriceBeforeTax(isCardPrice).toString()
            )
            // 分享菜品金额 = 菜品金额 * 分享份额
            dishPriceBigDecimal = multiply3(
                dishPriceBigDecimal,
                dishQuantityItem.ShareQuantityNumerator.toBigDecimal()
            )
            // 除以总份数，取整
            dishPriceBigDecimal = divideWithScale(
                dishPriceBigDecimal,
                dishQuantityItem.ShareQuantityDenominator.toBigDecimal(),
                0,
                RoundingMode.HALF_UP
            )

            val dishDiscountBigDecimal = BigDecimal.valueOf(
                dishQuantityItem.getTotalDishDiscount(isCardPrice)
            )

            // 菜品可优惠金额 = 菜品金额 - 菜品优惠，不低于 0
            val curDishDis: BigDecimal =
                if (subtract(dishPriceBigDecimal, dishDiscountBigDecimal) > BigDecimal.valueOf(0)) {
                    subtract(dishPriceBigDecimal, dishDiscountBigDecimal)
                } else {
                    BigDecimal(0)
                }

            // 按菜品可优惠金额占比分摊整单优惠
            var totalDiscount: BigDecimal =
                if (totalPrice > BigDecimal.valueOf(0)) {
                    // Each dish's part is proportional to its weight; a discount of 100 over
                    // weights of 300, 300 and 400 out of 1000 gives 30, 30 and 40. With a zero
                    // remainder every dish gets 0.
                    multiply3(
                        discountAmountBigDecimal,
                        divide(
                            curDishDis,
                            totalPrice
                        )
                    )
                } else {
                    BigDecimal(0)
                }

            totalDiscount = BigDecimal.valueOf(toMinorUnits(totalDiscount, currencySetting))

            // The rounded part is capped at the value FeeCalculator.floorToUnit returns for the
            // dish's discountable amount.
            val currentDiscount = BigDecimal.valueOf(
                FeeCalculator.floorToUnit(curDishDis, currencySetting)
            )

            LogUtil.d(
                "'currentDiscount',\n                $currentDiscount,\n                $totalDiscount,\n                'remaindAmount',\n                $totalPrice"
            )

            // 分摊金额不超过菜品可优惠金额
            if (totalDiscount > currentDiscount) {
                totalDiscount = currentDiscount
            }
            sumDiscountTotalBigDecimal += totalDiscount

            // 本次累加超出整单优惠金额，或者已是最后一个且小于整单优惠金额时，用差额修正本次优惠
            if (sumDiscountTotalBigDecimal > discountAmountBigDecimal || index == dishes_item_list.lastIndex && sumDiscountTotalBigDecimal < discountAmountBigDecimal) {
                // Keeps the running sum equal to the total. On an overshoot the current dish takes
                // only what remains, and later dishes then get 0; on the last dish any shortfall
                // is added to it. For example, 100 over three equal weights gives 33, 33, then 100
                // - 66 = 34.
                val diff = discountAmountBigDecimal - (sumDiscountTotalBigDecimal - totalDiscount)
                sumDiscountTotalBigDecimal = (sumDiscountTotalBigDecimal - totalDiscount) + diff
                // 重新设定本次优惠
                totalDiscount = diff
            }

            // Details keep the input order and carry the id and specialDiscountName that
            // calculatePayable matches on.
            val dishDiscountDetail = DishDiscountDetailListItemModel(
                dishQuantityItem.id,
                totalDiscount.toLong(),
                dishQuantityItem.isTaxFree,
                dishQuantityItem.specialDiscountName
            )
            feeV2CalcOrderDiscountModle.dishDiscountDetailList.add(dishDiscountDetail)
        }
        // Stored as a Long, so a fractional fixed amount such as 10.5 becomes 10.
        feeV2CalcOrderDiscountModle.totalDiscountAmount =
            discountAmountBigDecimal.toLong()

        return feeV2CalcOrderDiscountModle
    }
}
