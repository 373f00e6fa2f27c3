/*
 * Defines account types with two-digit codes; toString prints NONE and DEFAULT as an empty string,
 * and parse maps text back to a type by name prefix.
 */
package com.braberix.api.shared

enum class AccountType(val type: String) {
    NONE(""),
    DEFAULT("00"),
    SAVINGS("10"),
    CHECKING("20"),
    CREDIT("30")
    ;

    override fun toString(): String {
        return if (this == NONE || this == DEFAULT) {
            ""
        } else {
            name
        }
    }

    companion object {
        fun parse(value: String): AccountType {
            if (value.isBlank()) {
                return NONE
            }
            for (type in values()) {
                // Matching is a case-sensitive prefix of the enum name, not the code, tried in
                // declaration order, so "C" returns CHECKING before CREDIT.
                if (type.name.startsWith(value)) {
                    return type
                }
            }
            return NONE
        }
    }

}
