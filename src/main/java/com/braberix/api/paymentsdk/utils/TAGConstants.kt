/*
 * EMV tags, as hex strings, that the Interac checks look up in the FCI issuer discretionary data.
 * The class is open so that the EMV classes that extend it read the constants unqualified.
 */
package com.braberix.api.paymentsdk.utils

open class TAGConstants {
    companion object {
        /** Issuer Country Code (alpha 3 format). */
        const val TAG_FLASH_ISSUER_COUNTRY_CODE = "5F56"

        /** Interac Application Selection Flag. */
        const val TAG_APP_SELECTION_FLAG = "DF62"
    }
}
