/*
 * Holds one checkout record with its fare, time, operator, payments, discount and dishes.
 */
package com.fensaren.data.checkout.model

/**
 * Lists default to empty, except the three AdditionalCostsList lists, which default to null.
 */
data class CheckoutRecordList(
    var fare: OrderFare = OrderFare(),
    var create_at: Long? = 0L,
    var operator_info: OperatorInfo = OperatorInfo(),
    var payment_info_list: List<PaymentInfoList> = emptyList(),
    var discount_info: DiscountInfoModel? = null,
    var dishes_item_list: List<DishesItem> = emptyList(),
    var additional_costs_list: List<AdditionalCostsList>? = null,
    var temporary_charge_list: List<AdditionalCostsList>? = null,
    var special_discount_list: List<AdditionalCostsList>? = null
)
