/*
 * Both flags are non-null and default to false; it has no phone-number field, unlike OrderSetting.
 */
package com.fensaren.data.shop.model

data class OrderSettingModel(
    //启用按作扫码下单功能
    val order_by_seat:Boolean= false,
    //点餐操作前是否需要就餐人数
    val requires_guest_count:Boolean= false
)
