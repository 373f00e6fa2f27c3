/*
 * Holds fee-saving details for checkout, mapped by Gson: discount info, user coupons, tips,
 * temporary charges and special discounts. Each is nullable and defaults to null; the key
 * temporary_charge_list fills daldeRiaList.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName
import com.fensaren.data.crm.model.UserCouponListModel

data class FeeSaveInfoModel(
    @SerializedName("discount_info")
    var discountInfo: SaveDiscountInfoModel? = null,
    @SerializedName("coupon_list")
    var couponList: List<UserCouponListModel>? = null,
    var tips: SaveTipsInfoModel? = null,
    @SerializedName("temporary_charge_list")
    var daldeRiaList: List<SaveDaldeRiaModel>? = null,
    @SerializedName("special_discount_list")
    var specialDiscountList: List<SaveSpecialDiscountModel>? = null,
)
