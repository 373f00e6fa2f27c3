/*
 * Holds one parent order's detail, nesting its sub-orders and history sub-orders as
 * PhoneSubOrderDetailModel lists next to merchant, payment, fare, customer and third-party data;
 * nearly every field is nullable, so readers must handle absent values.
 */
package com.fensaren.data.order.model.detail

import com.fensaren.data.crm.model.CustomerConsigneeInfoModel
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsModel
import com.fensaren.data.order.model.detail_v2.QuantityModel
import com.fensaren.data.order.model.detail_v2.SpecialCaseExplain
import com.fensaren.data.order.model.detail_v2.TableInfo
import com.fensaren.data.order.model.detail_v2.ThirdParty
import com.fensaren.data.order.model.detail_v2.TimeInfo
import com.fensaren.data.order.model.detail_v2.ThirdPartyPaymentInfoList

/**
 * Only third_party is non-null and has no default, so every construction must supply it;
 * third_party_payment_info_list, tips and crm_user are var and can be replaced later, and crm_user
 * starts as a fresh CustomerModel() unless null is passed.
 */
data class PhoneParentOrderDetailModel(
    val bar_tab_id: String?,
    val comment_id: String?,
    val country: String?,
    val coupon: CouponInfo?,
    val employee: Employee?,
    val fare: Fare?,
    val flag: Flag?,
    val id: String?,
    val merchant: Merchant?,
    val order_by: String?,
    val origin: String?,
    val payment: Payment?,
    val pick_up_code: String?,
    val special_case_explain: SpecialCaseExplain?,
    val status: String?,
    val sub_order_list: List<PhoneSubOrderDetailModel>?,
    val table: TableInfo?,
    val third_party: ThirdParty,
    var third_party_payment_info_list: List<ThirdPartyPaymentInfoList>? = null,
    val times: TimeInfo?,
    val type: String?,
    val user: User?,
    val quantity: QuantityModel? = null,
    var tips: OrderDetailTipsModel? = null,
    var crm_user: CustomerModel? = CustomerModel(),
    val consignee_info: CustomerConsigneeInfoModel? = null,
    val his_sub_orders: List<PhoneSubOrderDetailModel>? = null,
)
