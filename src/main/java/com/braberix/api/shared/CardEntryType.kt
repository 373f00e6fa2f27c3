/*
 * Classifies how a card was read, parsed back from its exact enum name.
 */
package com.braberix.api.shared

enum class CardEntryType {
    UNDEFINED, MSR, ICC, CNP;

    companion object {
        @JvmStatic
        fun parse(code: String): CardEntryType {
            for (type in values()) {
                // The comparison is exact and case-sensitive, so "icc" or any unrecognised code
                // returns UNDEFINED.
                if (type.toString() == code) {
                    return type
                }
            }
            return UNDEFINED
        }
    }
}
