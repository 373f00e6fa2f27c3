/*
 * Ways a cardholder can be verified, with a parser that reads the constant's name.
 */
package com.braberix.api.shared

/**
 * List of verification methods to validate certain transactions
 */
public enum class VerificationMethod {
    UNDEFINED, SIGNATURE, PIN, PIN_SIGNATURE, FAILED, NOT_REQUIRED, MOBILE_PASS_CODE, PIN_BYPASS, CVC;

    public companion object {

        /**
         * Parses a verification method string to retrieve its [VerificationMethod]
         *
         * @param code Verification method string (e.g. PIN)
         */
        @JvmStatic
        public fun parse(code: String): VerificationMethod {
            // Matches the exact enum name case-sensitively, so "PIN" gives PIN, while "pin" or
            // unknown text gives UNDEFINED.
            return entries.find { it.toString() == code } ?: UNDEFINED
        }
    }
}
