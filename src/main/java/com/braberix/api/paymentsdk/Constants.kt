/*
 * Constants of the payment SDK. The class is open so that the EMV classes that extend it read the
 * constants unqualified.
 */
package com.braberix.api.paymentsdk

import com.braberix.api.shared.Currency
import java.math.BigInteger

open class Constants {
    companion object {
        /**
         * Certificate serial number put in the revocation list entry that goes with each CAPK
         * loaded into a contactless kernel.
         */
        @JvmField
        val PAX_DEFAULT_CERT_SN: ByteArray = byteArrayOf(0x00, 0x00, 0x00)

        /**
         * Tokenization and card PAN reads carry no amount of their own.
         */
        @JvmField
        val DEFAULT_TOKENIZE_AMOUNT: BigInteger = BigInteger.ZERO

        @JvmField
        val DEFAULT_TOKENIZE_CURRENCY: Currency = Currency.GBP
    }
}
