/*
 * Defines the shared fields and abstract operations of a checkout fee calculator: discounts, tips,
 * additional costs, tax, rounding, split allocation and totals. Subclasses supply all the
 * arithmetic; the base class only holds mutable order inputs that callers set, such as the order
 * detail, amount and split type.
 */
package checkout.fee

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
import com.fensaren.project_common.utils.PriceFormatter

abstract class CheckoutFeeCalculator {
    var orderDetail: PhoneParentOrderDetailModel? = null
    var roundingEnabled = false
    var discountApplied = false
    var amount = 0.0
    var discountResult: CalcDiscountAmountResult? = null
    var createdAt: Long = 0
    var sequenceNumber: Long = 0
    var itemList: List<CheckoutSplitDishesModel> = emptyList()
    var splitType: SplitOrderType = SplitOrderType.none
    /**
     * As a val initializer, this reads PriceFormatter's decimal places and separator once, when
     * the calculator is constructed.
     */
    val currencySetting= CurrencySetting(PriceFormatter.decimalPlaces, PriceFormatter.decimalSeparator)
    /**
     * Starts as an empty list but is nullable, so code using it must handle null.
     */
    var splitOrders: MutableList<CheckoutSplitAdditionalCostModel>? = ArrayList()

    abstract fun calcDiscount(
        discountType: String,
        discountRef: String,
        fromThirdParty: Boolean
    ): CalcDiscountAmountResult?

    //计算小费
    abstract fun getTipAmount(): Long

    abstract fun getAdditionalCosts() : AdditionalCostsListModel?

    abstract fun calcTax(amount: Long) : Long

    /**
     * Rounding is on by default; overriding implementations inherit this default and cannot
     * declare their own.
     */
    abstract fun calcPayable(enableRounding: Boolean = true): CalPayableResult

    abstract fun getDiscountInfo(
        type: String,
        value: String,
        taxSetting: TaxSettingModel?
    ): DiscountInfoModel?

    abstract fun calcRounding(itemType: Long, cost: Long): Long

    abstract fun allocateSplits(splits: List<CheckoutSplitAdditionalCostModel>): List<AdditionalCostsListModel>

    abstract fun getTotalCost(): Long
}
