/*
 * A shop's SMS settings: the merchant-wide switch, the sending number and the per-timing presets
 * for customers.
 */
package com.fensaren.data.shop.model

data class SmsSettingModel(
    // 商家是否开启短信
    val enable_twilio_sms: Boolean?,
    val merchant_sms_number: String?,
    val shop_id: String?,
    val sms_presets_to_customer: List<SmsPresetModel>?
)
