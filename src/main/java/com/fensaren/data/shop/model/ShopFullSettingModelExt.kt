/*
 * Extension helpers that turn shop setting models into booleans, display strings and list lookups
 * by matching exact string codes. Each function stands alone and shares no state. Nullable
 * receivers yield false or "" instead of throwing.
 */
package com.fensaren.data.shop.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.module_data.R
import util.bool.orFalse
import strings.equalIgnoreCase
import strings.isNullOrEmptyOrBlank

fun DishesSetting.isBigStyle(): Boolean = button_size == "big"

const val GiftCardReloadMinAmount = 500L
const val GiftCardReloadMaxAmount = 50000L

fun PrintCurrencySymbolSetting?.getCurrencyByStatus(): String {
    // The custom symbol is returned only when is_print is true and the symbol is not blank.
    // Otherwise the result is "".
    return if (this?.is_print.orFalse() && this?.custom_symbol?.isNullOrEmptyOrBlank() == false) {
        this!!.custom_symbol!!
    } else {
        ""
    }
}

fun PaymentSetting?.getDualPriceType(payChannelId: String): String {
    // Channel ids are compared ignoring case, and a null id counts as empty. The first match wins,
    // and no match gives "".
    return this?.dual_price?.pay_channel_list?.find { payChannelId.equalIgnoreCase(it?.id.orEmpty()) }
        ?.price_type ?: ""
}

fun PayChannel.getPaymentChannel(): String {
    // For these three codes the code itself is returned, so enum "ghl" gives "ghl". Any other
    // channel falls back to its name.
    return if (this.enum == "cash" || this.enum == "ghl" || this.enum == "rm") {
        this.enum
    } else {
        name ?: ""
    }
}


fun PayChannel.getPaymentName(): String {
    // Only "cash" gets a localized resource string.
    return if (enum == "cash") {
        StringUtils.getString(R.string.print_cash)
    } else {
        name ?: ""
    }
}

fun ReportPushConfig.getSendEveryDaySetting(): ReportEmailSendSetting? {
    return this.email_send_settings?.find { it.send_type == "every_day" }
}

fun ReportPushConfig.getSendEveryMonthSetting(): ReportEmailSendSetting? {
    return this.email_send_settings?.find { it.send_type == "every_month" }
}

fun EInvoiceSetting.isSetupInvoicingInfoConfiguration(): Boolean {
    return this.invoicing_info_configuration?.supplier_info?.name?.isNotEmpty().orFalse()
}

fun EInvoiceSetting.isIsraelInvoice(): Boolean {
    // Both conditions are required: the platform is "green_invoice" and enable is true.
    return platform == "green_invoice" && invoicing_configuration?.enable.orFalse()
}

fun PayChannel?.isPaxPay(): Boolean {
    // True for either code, and a null receiver gives false.
    return this?.enum == "payments_hub" || this?.enum == "pax_store"
}

fun PayChannel?.isPaxStorePay(): Boolean {
    return this?.enum == "pax_store"
}

fun PayChannel?.isRMPay(): Boolean {
    return this?.enum == "rm"
}

fun PayChannel?.isGhlPay(): Boolean {
    return this?.enum == "ghl"
}

fun PayChannel.isEzetapPay(): Boolean {
    return this.enum == "ezetap"
}
