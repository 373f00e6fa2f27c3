/*
 * The kernel-specific steps of a contactless transaction, which each contactless kernel class
 * implements: hand the final select data and payment parameters to the kernel, run it, turn its
 * application cryptogram type into a transaction result, map its errors, and read back the card
 * data. Every step returns the kernel's status code, 0 for success.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.EntryOutParam
import com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model.TransResult
import com.braberix.api.paymentsdk.tlv.CardDetails
import com.braberix.api.shared.CountryCode
import com.pax.jemv.clcommon.ACType

interface CtlsProcess {
    fun setFinalSelectedData(outParam: EntryOutParam): Int
    fun setPaymentParameters(): Int
    fun processTransaction(outParam: EntryOutParam, acType: ACType): Int
    fun processTransactionResult(transResult: TransResult, acType: ACType): Int
    fun handleTransactionError(ret: Int): Int
    fun fetchCtlsCardDetails(): CardDetails
    fun getCountryCode(): CountryCode?
    fun isMSRContactlessTransactionMode(): Boolean
}
