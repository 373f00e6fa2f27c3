/*
 * Derives the payment record, the fee version and third-party-payment flags from a possibly null
 * PhoneParentOrderDetailModel. A null receiver yields a null payment and false flags.
 */
package com.fensaren.data.order.model.ext

import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import util.bool.orFalse

val PhoneParentOrderDetailModel?.payment
    get() = when(this?.payment?.payment_method) {
        payment_method_online_request -> this?.payment?.online_payment
        else -> this?.payment?.offline_payment
    }

/**
 * True only when fare.version is exactly "v2".
 */
val PhoneParentOrderDetailModel?.isFeeV2: Boolean
    get() = this?.fare?.version == "v2"

/**
 * Any non-empty list counts, whatever the platform, so isPaxPay being true implies this is true.
 */
fun PhoneParentOrderDetailModel?.isThirdPartyPayment() = !(this?.third_party_payment_info_list.isNullOrEmpty())

/**
 * True when any entry's platform is payments_hub or pax_store.
 */
fun PhoneParentOrderDetailModel?.isPaxPay() = this?.third_party_payment_info_list?.any {
    it.platform == "payments_hub" ||
            it.platform == "pax_store"
}.orFalse()
