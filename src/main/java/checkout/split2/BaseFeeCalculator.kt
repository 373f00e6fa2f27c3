package checkout.split2

import app.date.CurrencyFormatter
import com.fensaren.data.checkout.fee.model.CalPayableResult
import com.fensaren.data.checkout.fee.model.CalcDiscountAmountResult
import com.fensaren.data.checkout.fee.model.CurrencySetting
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.shop.model.TaxSettingModel
import com.fensaren.zenritra.checkout.model.SplitOrderType

/**
 * Base class holding shared state and the abstract API
 * for fee calculation.
 */
abstract class BaseFeeCalculator {

    /**
     * Callers set these fields before calling the calculation methods, which read them at call
     * time instead of taking them as arguments.
     */
    var splitDishes: List<CheckoutSplitDishesModel> = emptyList()
    var parentOrder: PhoneParentOrderDetailModel? = null
    /**
     * Null and an empty list are both accepted. The field starts as an empty mutable list, so a
     * calculator can run before costs are assigned.
     */
    var additionalCosts: List<CheckoutSplitAdditionalCostModel>? = mutableListOf()
    var orderAmount: Long = 0L
    var roundingEnabled: Boolean = false

    var splitOrderType: SplitOrderType = SplitOrderType.none
    var splitPayment: Boolean = false
    /**
     * Stays null until a discount result is stored here. Calculators read it to decide whether an
     * order discount applies.
     */
    var discountResult: CalcDiscountAmountResult? = null

    /**
     * Amounts and flags start at zero or false, so the abstract calculations can run with nothing
     * set.
     */
    var specialDiscount: Long = 0L
    var baseAmount: Double = 0.0

    /** Currency settings used by the fee calculation. */
    val currencySetting = CurrencySetting(
        numberOfDecimalPlaces = CurrencyFormatter.instance.decimalPlaces,
        decimalSeparator = CurrencyFormatter.instance.decimalSeparator
    )

    // ── abstract ────────────────────────────────────────

    /** Build list of additional cost models. */
    abstract fun buildAdditionalCosts(costList: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel>

    /** Compute dishes total in minor units. */
    abstract fun computeDishesTotal(): Long

    /**
     * Calculate order discount amount.
     * @param discountType the discount type string
     * @param isDishesInclusiveTax whether dish prices include tax
     */
    abstract fun calcDiscountAmount(
        discountType: String,
        discountValue: String,
        isDishesInclusiveTax: Boolean
    ): CalcDiscountAmountResult

    /** Calculate net amount (dishes after discount). */
    abstract fun calcNetAmount(): Long

    /** Calculate service fee. */
    abstract fun calcServiceFee(): AdditionalCostsListModel

    /** Calculate dishes subtotal after special discount. */
    abstract fun calcDishesSubtotal(specialDiscount: Long): Long

    /**
     * Calculate split payable.
     */
    abstract fun feeUtilCalcPayable(isCalcOrderDiscount: Boolean = true): CalPayableResult

    /** Build DiscountInfoModel. */
    abstract fun buildDiscountInfo(
        reasonText: String,
        discountOtherReason: String,
        taxSetting: TaxSettingModel?
    ): DiscountInfoModel

    /** Add rounding amount to payable. */
    abstract fun addRounding(payable: Long, roundPrice: Long): Long

}
