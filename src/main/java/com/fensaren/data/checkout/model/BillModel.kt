/*
 * Holds one bill's data as Gson-mapped fields: its dishes, fare, added and temporary charges,
 * coupons, discounts, payments, commission fees, operator and customer, tied to order, shop and
 * seat ids. Most JSON keys match the snake_case property names, while the annotated properties
 * read differently named keys, such as sort into billIndex.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.order.model.CommissionFeeModel
import com.fensaren.data.order.model.detail_v2.DishesItem

/**
 * Every parameter except update_at has a default, so building a BillModel directly must always
 * pass update_at.
 */
data class BillModel(
    var additional_costs_list: MutableList<AdditionalCostsList>? = null,
    var coupon_list: MutableList<CouponListModel>? = null,
    val checkout_record_id: String? = null,
    var discount_info: DiscountInfoModel? = null,
    var dishes_item_list: List<DishesItem> = listOf(),
    var fare: OrderFare = OrderFare(),
    var id: String = "",
    @SerializedName("sort")
    var billIndex: Long = 0L,
    var operator_info: OperatorInfo = OperatorInfo(),
    val order_id: String? = null,
    @SerializedName("payment_info_list") var paymentInfoList: List<PaymentInfoModel>? = null,
    val seat_number: String? = null,
    val shop_id: String? = null,
    val special_discount_list: List<AdditionalCostsList>? = null,
    val status: String = "",
    var temporary_charge_list: MutableList<AdditionalCostsList>? = null,
    @SerializedName("commission_fee_list") var commissionFeeList: List<CommissionFeeModel>?=null,
    @SerializedName("fee_save_info") var feeSaveInfo: FeeSaveInfoModel? = null,
    var crm_user: CustomerModel?= CustomerModel(),
    val update_at: Long
)
