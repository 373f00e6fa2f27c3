package com.braberix.api.paymentsdk.enums

/**
 * Used to determine the type of financial operation being performed.
 * @param tag The name of the operation.
 */
public enum class ViscusV1FinancialOperationType(public val tag: String) {
    Authorization("authorization"),Payment("payment"),Refund("refund"),Preauthorization("preauthorization")
}
