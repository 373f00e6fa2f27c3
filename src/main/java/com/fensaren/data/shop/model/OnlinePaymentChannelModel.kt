/*
 * Payment channel whose info list holds entries per language; all fields nullable.
 */
package com.fensaren.data.shop.model

data class OnlinePaymentChannelModel(
    val id: Long?,
    val method: String?,
    val name: String?,
    val platform: String?,
    val info: List<OnlinePaymentChannelInfo>?
)
