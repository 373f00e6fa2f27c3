/*
 * Extension functions sort a pay channel by its enum string and map it to a channel key and a
 * display label. The is* checks take a nullable receiver and return false for null.
 */
package com.fensaren.talmero.checkout.model

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.talmero.R

/**
 * A channel with enum pax_store passes both this check and isPaxStorePay.
 */
fun PhonePayChannelListModel?.isPaxPay() = this?.enum == "payments_hub" || this?.enum == "pax_store"
/**
 * Only this check ignores case and also reads method_enum, so enum null with method_enum
 * "BRABERIX" still matches.
 */
fun PhonePayChannelListModel?.isBrabeRixPay() = this?.enum.equals("braberix",true) || this?.method_enum.equals("braberix",true)
fun PhonePayChannelListModel?.isDeepLinkingPay() =  this?.enum == "ipos_pays" || this?.enum == "deeplink"
fun PhonePayChannelListModel?.isEzetapPay() = this?.enum == "ezetap"
fun PhonePayChannelListModel?.isPaxStorePay() = this?.enum == "pax_store"
fun PhonePayChannelListModel?.isGhlPay() = this?.enum == "ghl"
fun PhonePayChannelListModel?.isRMPay() = this?.enum == "rm"

/**
 * The !! cannot fail here, because this branch is reached only when enum equals one of the listed
 * strings.
 */
fun PhonePayChannelListModel.getPaymentChannel(): String {
    return when(enum) {
        "ghl","rm","cash" -> this.enum!!
        else -> this.name
    }
}

/**
 * For ghl, ezetap and rm, method_enum "h2h" gives the e-wallet QR label; any other value,
 * including null, gives the card label.
 */
fun PhonePayChannelListModel.getPaymentName(): String {
    return when(enum) { // 根据enum返回对应的paymentMode
        "ghl", "ezetap", "rm" -> if (this.method_enum == "h2h") StringUtils.getString(R.string.ghl_pay_e_wallet_qr) else StringUtils.getString(R.string.ghl_pay_credit_debit_card)
        "cash" -> StringUtils.getString(R.string.print_cash) // 现金模式
        else -> this.name // 其他业务
    }
}
