/*
 * Names the tender types, each with several accepted codes, a display text and a description. The
 * parse method maps a code string back to its type, and it falls back to NOT_SET.
 */
package com.braberix.api.shared

enum class TenderType(val codes: Array<String>, val text: String, val description: String) {

    NOT_SET(arrayOf("N", "Not set"), "Not set", "Not set"), DEBIT(
        arrayOf("D", "Debit", "Debit card"),
        "Debit",
        "Debit card"
    ),
    CREDIT(arrayOf("C", "Credit", "Credit card"), "Credit", "Credit card");

    /**
     * Returns the display text, so DEBIT prints as "Debit".
     */
    override fun toString(): String {
        return text
    }

    /**
     * The first entry of codes is the short form, for example "C" for CREDIT.
     */
    val code: String
        get() = codes[0]

    companion object {
        fun parse(tenderType: String?): TenderType {
            var result = NOT_SET
            // Null, empty or whitespace-only input returns NOT_SET without searching.
            if (tenderType.isNullOrBlank()) {
                return result
            }
            for (type in values()) {
                for (code in type.codes) {
                    // The match is exact and case-sensitive: "C" or "Credit card" gives CREDIT,
                    // but "credit" falls through to NOT_SET.
                    if (code == tenderType) {
                        return type
                    }
                }
            }
            return result
        }
    }
}
