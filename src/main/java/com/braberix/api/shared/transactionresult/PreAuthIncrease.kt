/*
 * Result of a pre-authorization increase (or decrease): its GUID, the amount changed and which
 * way.
 */
package com.braberix.api.shared.transactionresult

import java.math.BigInteger

interface PreAuthIncrease {
    val preAuthIncreaseGuid: String
    val increaseAmount: BigInteger
    val quantityModificationType: QuantityModificationType
}
