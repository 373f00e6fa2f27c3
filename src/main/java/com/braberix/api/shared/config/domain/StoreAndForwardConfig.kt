/*
 * Serializable store-and-forward settings: every field has a default, so a partial or empty
 * serialized object decodes to a disabled config with zero limits in GBP.
 */
package com.braberix.api.shared.config.domain

import com.braberix.api.shared.Currency
import com.braberix.api.shared.verifiers.parameters.MaxAmountAllowed
import kotlinx.serialization.Serializable
import java.math.BigInteger

@Serializable
data class StoreAndForwardConfig(
    val enabled: Boolean = false,
    val maxAmountPerBatch: Int = 0,
    val maxAmountPerTransaction: Int = 0,
    val maxAmountPerCard: MaxAmountAllowed = MaxAmountAllowed(BigInteger.ZERO),
    val currency: Currency = Currency.GBP,
)
