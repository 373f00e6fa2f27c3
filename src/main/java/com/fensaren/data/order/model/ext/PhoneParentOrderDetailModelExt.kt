/*
 * Extension predicates and a payment selector over phone parent order details. Each takes a
 * nullable receiver and answers false or null, rather than throwing, when the order or its fields
 * are missing.
 */
package com.fensaren.data.order.model.ext

import com.fensaren.data.order.model.detail.OnAndOfflinePayment
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import util.bool.orFalse

/**
 * Only the exact string "online" selects online_payment. Anything else, null included, selects
 * offline_payment.
 */
fun PhoneParentOrderDetailModel?.getPayment(): OnAndOfflinePayment? {
    return if (this?.payment?.payment_method == "online") {
        this?.payment?.online_payment
    }else{
        this?.payment?.offline_payment
    }
}

fun PhoneParentOrderDetailModel?.isFeeV2(): Boolean {
    return this?.fare?.version == "v2"
}

fun PhoneParentOrderDetailModel?.isBrabeRix(): Boolean {
    // True if any third-party payment entry names braberix, in any letter case, in platform or
    // pay_sub_channel.
    return this?.third_party_payment_info_list?.any {
        it.platform?.equals("braberix", ignoreCase = true).orFalse()
                || it.platform?.equals("braberix", ignoreCase = true).orFalse()
                || it.pay_sub_channel?.equals("braberix", ignoreCase = true).orFalse()
                || it.pay_sub_channel?.equals("braberix", ignoreCase = true).orFalse()
    }.orFalse()
}

fun PhoneParentOrderDetailModel?.isPaxPay(): Boolean {
    return this?.third_party_payment_info_list?.any {
        it.platform == "payments_hub" || it.platform == "pax_store"
    }.orFalse()
}

fun PhoneParentOrderDetailModel?.isThirdPartyPayment(): Boolean {
    return !this?.third_party_payment_info_list.isNullOrEmpty()
}
