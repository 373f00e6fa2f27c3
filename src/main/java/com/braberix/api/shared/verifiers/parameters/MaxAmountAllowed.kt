/*
 * Wraps the inclusive upper amount limit as a value class, serialized as a string through
 * BigIntegerAsStringSerializer.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.serializer.BigIntegerAsStringSerializer
import kotlinx.serialization.Serializable
import java.math.BigInteger

@Serializable
@JvmInline
value class MaxAmountAllowed(
    @Serializable(with = BigIntegerAsStringSerializer::class)
    val value: BigInteger
)
