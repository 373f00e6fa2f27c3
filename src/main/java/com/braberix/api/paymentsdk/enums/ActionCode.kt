/*
 * Maps four-character action code strings to named outcomes and back.
 */
package com.braberix.api.paymentsdk.enums

enum class ActionCode(val code: String) {
    APPROVED("0000"),
    PARTIALLY_APPROVED("0002"),
    ACTIVITY_COUNT_LIMIT_EXCEEDED("0065"),
    CARDHOLDER_TO_CONTACT_ISSUER("0070"),
    DECLINED("1000"),
    DUPLICATE_TRANSMISSION("9113");

    fun toInt() = code.toInt()

    companion object {
        fun from(code: String?): ActionCode {
            // Null or blank counts as APPROVED; any other unlisted code, such as "1234", falls to
            // DECLINED.
            if (code.isNullOrBlank()) return APPROVED
            return entries.find { it.code == code } ?: DECLINED
        }
    }
}
