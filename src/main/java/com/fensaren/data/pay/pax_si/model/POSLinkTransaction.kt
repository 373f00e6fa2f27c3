package com.fensaren.data.pay.pax_si.model

import com.pax.poslinksemiintegration.constant.CardType
import com.pax.poslinksemiintegration.constant.EntryMode

/**
 * Field-for-field copies of the POSLink transaction replies, filled from the SDK's reply by a Gson
 * round trip (field names as the SDK's; enums keep the SDK's constants).
 */
class POSLinkTransaction {
    data class TransactionDoCreditResponse(
        val responseCode: String?,
        val responseMessage: String?,
        val accountInformation: AccountInformation?,
        val hostInformation: HostInformation?,
        val traceInformation: TraceInformation?,
        val paymentTransactionInformation: PaymentTransactionInformation?,
    )

    data class AccountInformation(val account: String?, val cardType: CardType?, val entryMode: EntryMode?)

    data class HostInformation(val hostReferenceNumber: String?, val authorizationCode: String?)

    data class TraceInformation(val timeStamp: String?, val ecrReferenceNumber: String?)

    data class PaymentTransactionInformation(val globalUid: String?, val sn: String?, val edcType: String?)
}
