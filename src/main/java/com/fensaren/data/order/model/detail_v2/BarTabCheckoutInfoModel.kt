/*
 * Holds a bar tab's checkout breakdown, read from JSON: dish lines and subtotal, taxes, fees,
 * discounts, coupons, tips and the payable amount, each property named after its JSON key.
 */
package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName
import com.fensaren.data.checkout.model.AdditionalChargeModel
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.model.DishesItemListModel
import com.fensaren.data.order.model.CommissionFeeModel

/**
 * Every property is nullable and defaults to null, so a key missing from the payload stays null
 * and callers must check each one; only commissionFeeList takes its key from the annotation.
 */
data class BarTabCheckoutInfoModel(
    var additional_charges_list: List<AdditionalChargeModel>? = null,
    var additional_costs_list: List<AdditionalCostsListModel>? = null,
    var checkout_method: String? = null,
    var coupons: List<CouponListItemModel>? = null,
    var discount_info: DiscountInfoModel? = null,
    var dishes_item_list: List<DishesItemListModel>? = null,
    var dishes_sub_total: Long? = null,
    var dishes_taxes: List<CheckoutInfoTaxModel>? = null,
    var package_fee: Long? = null,
    var payable_amount: Long? = null,
    var round_down_total: Long? = null,
    var service_fee: AdditionalCostsListModel? = null,
    var tips: TipsListItemModel? = null,
    @SerializedName("commission_fee_list")
    var commissionFeeList: List<CommissionFeeModel>? = null
)
