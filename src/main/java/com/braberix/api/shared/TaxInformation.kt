/*
 * Holds a tax amount and an exemption flag, and is serializable with kotlinx.serialization.
 */
package com.braberix.api.shared

import com.braberix.api.shared.serializer.BigIntegerAsStringSerializer
import kotlinx.serialization.Serializable
import java.math.BigInteger

@Serializable
data class TaxInformation(
    @Serializable(with = BigIntegerAsStringSerializer::class)
    val taxAmount: BigInteger,
    val taxExempt: Boolean
)
