/*
 * Describes the checkout view of one order as Gson reads it from JSON: bills, timestamps,
 * customer, fare, table, tips and pickup code.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.crm.model.CustomerModel
import com.fensaren.data.order.model.detail_v2.OrderDetailTipsModel

data class CheckoutOrderDetailModel(
    @SerializedName("bill_list")
    val billList: List<BillModel>? = null,
    @SerializedName("create_at")
    var createAt: Long = 0L,
    @SerializedName("update_at")
    var updateAt: Long = 0L,
    var crm_user: CustomerModel? = CustomerModel(),
    var fare: OrderDetailFareModel = OrderDetailFareModel(),
    @SerializedName("id")
    var orderId: String = "",
    val number_of_diners: Int? = null,
    @SerializedName("pick_up_code")
    var pickUpCode: String? = "",
    @SerializedName("status")
    var status: String = "",
    var table_id: String = "",
    var table_num: String = "",
    var tips: OrderDetailTipsModel? = null,
    @SerializedName("type")
    var orderType: String = "",
)
