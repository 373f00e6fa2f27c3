/*
 * Lets kotlinx.serialization write a BigInteger as its decimal string and read it back from one,
 * so no digits are lost.
 */
package com.braberix.api.shared.serializer

import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BigIntegerAsStringSerializer : KSerializer<BigInteger> {
    /**
     * Declared as a STRING primitive, so formats emit a quoted text value rather than a number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("java.math.BigInteger", PrimitiveKind.STRING)

    /**
     * A string that is not a decimal integer makes the BigInteger constructor throw
     * NumberFormatException.
     */
    override fun deserialize(decoder: Decoder): BigInteger =
        BigInteger(decoder.decodeString())

    /**
     * Negative values keep their leading minus sign, so -42 is written as "-42".
     */
    override fun serialize(encoder: Encoder, value: BigInteger) =
        encoder.encodeString(value.toString())

}
