package com.fensaren.data.checkout.model

/**
 * checkout history
 */
data class CheckoutHistoryModel (

     var id: String = "",
     var create_at: Long = 0L,
     var additional_costs_list : List<AdditionalCostsList>? = null,
     var temporary_charge_list: List<AdditionalCostsList>? = null,
     var discount_info : DiscountInfoModel?=null,
     var dishes_item_list : List<DishesItem> = emptyList(),
     var fare : OrderFare =OrderFare(),
     var operator_info : OperatorInfo=OperatorInfo(),
     var payment_info_list : List<PaymentInfoList>? = null,
     val special_discount_list: List<AdditionalCostsList>? = null,
     val seat_number: String? = null
)
