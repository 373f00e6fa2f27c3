/*
 * Works out whether customer SMS is sent at checkout or at refund, from the merchant switch and
 * the matching preset.
 */
package com.fensaren.data.shop.model

import util.bool.orFalse

/**
 * 是否开启结账时短信通知
 */
fun SmsSettingModel.enableCheckoutTwilioSms(): Boolean {
    // A null switch, a null list, no preset with this timing, or a null enable each give false;
    // only the first preset with a matching timing counts.
    return this.enable_twilio_sms.orFalse() &&
            (this.sms_presets_to_customer?.firstOrNull { it.timing == "order_checkout" }?.enable.orFalse())
}

/**
 * 退款时短信通知
 */
fun SmsSettingModel.enableRefundTwilioSms(): Boolean {
    // Uses the same rule as checkout, keyed on the "order_refund" timing.
    return this.enable_twilio_sms.orFalse() &&
            (this.sms_presets_to_customer?.firstOrNull { it.timing == "order_refund" }?.enable.orFalse())
}
