/*
 * Supported acquirers, each with a text tag; parse reads only tags, and anything unmatched maps to
 * UNKNOWN.
 */
package com.braberix.api.shared.agreements

import com.fasterxml.jackson.annotation.JsonValue

/**
 * List of acquirers
 */
public enum class Acquirer(public val tag: String) {
    UNKNOWN("UNKNOWN"),
    AMEX("AMEX"),
    BORGUN("BORGUN"),
    EVO("EVO"),
    OMNIPAY("OMNIPAY"),
    POSTBRIDGE("PostBridge"),
    /**
     * The tag differs from the name here, as it does for POSTBRIDGE and SANDBOX, so
     * parse("INTERAC") returns UNKNOWN and only "TNS" maps to this constant.
     */
    INTERAC("TNS"),
    TSYS("TSYS"),
    VANTIV("VANTIV"),
    SANDBOX("ViscusDummy");

    public companion object {
        /**
         * Parse an Acquirer String tag to return its corresponding enum type
         *
         * @param string Acquirer String tag
         * @return Acquirer enum type
         */
        @JvmStatic
        public fun parse(string: String?): Acquirer {
            // The tag match is case-sensitive, and null also yields UNKNOWN.
            return entries.find { it.tag == string } ?: UNKNOWN
        }
    }

    /**
     * Return the Acquirer as String representation
     */
    @get:JsonValue
    public val acquirerTag: String
        get() = tag
}
