/*
 * Three nullable on/off flags covering coupons, customers and newcomer rewards.
 */
package com.fensaren.data.shop.model

data class CrmSetting(
    val coupon: Boolean?,
    val customer: Boolean?,
    val newcomer_reward: Boolean?
)
