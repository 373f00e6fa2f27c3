/*
 * Bundles up to four optional TLVs into an immutable value: the authorisation response code, the
 * issuer authentication data and the 71 and 72 script data. The mutable Builder lets callers set
 * them one at a time, and each setter returns the builder through apply so calls can be chained.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.paymentsdk.tlv.BraberixTlv

data class TlvData(
    val tlvAuthResponseCode: BraberixTlv?,
    val tlvIssuerAuthData: BraberixTlv?,
    val tlvScript71Data: BraberixTlv?,
    val tlvScript72Data: BraberixTlv?
) {
    data class Builder(
        var tlvAuthResponseCode: BraberixTlv? = null,
        var tlvIssuerAuthData: BraberixTlv? = null,
        var tlvScript71Data: BraberixTlv? = null,
        var tlvScript72Data: BraberixTlv? = null
    ) {
        fun tlvAuthResponseCode(braberixTlv: BraberixTlv?) = apply { this.tlvAuthResponseCode = braberixTlv }
        fun tlvIssuerAuthData(braberixTlv: BraberixTlv?) = apply { this.tlvIssuerAuthData = braberixTlv }
        fun tlvScript71Data(braberixTlv: BraberixTlv?) = apply { this.tlvScript71Data = braberixTlv }
        fun tlvScript72Data(braberixTlv: BraberixTlv?) = apply { this.tlvScript72Data = braberixTlv }
        /**
         * Fields that were never set stay null, so an untouched builder produces a TlvData with
         * all four values null.
         */
        fun build() = TlvData(tlvAuthResponseCode, tlvIssuerAuthData, tlvScript71Data, tlvScript72Data)
    }
}
