/*
 * Direction of a pre-authorisation quantity change: added or subtracted.
 */
package com.braberix.api.shared.transactionresult

public enum class QuantityModificationType {
    INCREASE,
    SUBTRACT
}
