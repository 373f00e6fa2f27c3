/*
 * A shop's payment channels listed under one currency; every field may be null.
 */
package com.fensaren.data.shop.model

data class OnlinePaymentChannelResp(
    val currency: String?,
    val payment_method_list: List<OnlinePaymentChannelModel>?,
    val shop_id: String?
)
