/*
 * Holds one ongoing checkout as read from JSON: its identifiers, seat, dishes, fees, charges,
 * discount, payments and tips, all nullable.
 */
package com.fensaren.data.order.model

import com.fensaren.data.checkout.model.DiscountInfoModel
import com.google.gson.annotations.SerializedName

data class OngoingCheckoutInfoModel(
    @SerializedName("aa_num")
    var aaNum : Long? = 0L,
    @SerializedName("additional_costs_list")
    var additionalCostsList: List<AdditionalCostsModel>? = null,
    @SerializedName("checkout_id")
    var checkoutId : String? = "",
    @SerializedName("commission_fee_list")
    var commissionFeeList: List<CommissionFeeModel>? = null,
    var coupons: List<CouponsItemModel>? = null,
    @SerializedName("crm_user_id")
    var crmUserId : String? = "",
    @SerializedName("discount_info")
    var discountInfo: DiscountInfoModel? = null,
    @SerializedName("dishes_item_list")
    var dishesItemList: List<DishesItemInfo>? = null,
    var fare: FareModel? = null,
    @SerializedName("payment_info_list")
    var paymentInfoList: List<PaymentInfoModel>? = null,
    @SerializedName("seat_number")
    var seatNumber : String? = "",
    @SerializedName("temporary_charge_list")
    var daldeRiaList: List<DaldeRiaModel>? = null,
    var tips: TipsModel? = null,

    val checkout_method: String? = null

)
