/*
 * Gathers the calculated results for an order: dish, discount, sub-total and package amounts as
 * Long values, plus currency, a service fee, taxes, additional costs and failed dish items.
 */
package com.fensaren.data.order.model.confirm

import com.fensaren.data.order.model.AdditionalCostModel
import com.fensaren.data.order.model.detail_v2.TaxesModel

/**
 * Every field is nullable and has no default, so each must be passed explicitly, even as null.
 */
data class OrderCalculateModel(
    val additional_cost_list: MutableList<AdditionalCostModel>?,
    val currency: String?,
    val discount_total: Long?,
    val dishes_total: Long?,
    val failed_dishes_items: MutableList<FailedDishesItems>?,
    val sub_total: Long?,
    val package_fee: Long?,
    val service_fee: OrderCalculateServiceFeeModel?,
    val is_sale_price_inclusive_tax: Boolean?,
    val dishes_taxes: MutableList<DishesTaxesItemModel>?,
    val taxes: MutableList<TaxesModel>?
) {
}
