/*
 * Serializes TmsParamType as a plain string, reusing the generated serializer's element names, and
 * decodes any unrecognized string as UNKNOWN.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Maps unknown param type values to UNKNOWN instead of throwing.
 */
object TmsParamTypeSerializer : KSerializer<TmsParamType> {
    /**
     * Enum descriptors list elements in ordinal order, so wireValues[ordinal] is that constant's
     * SerialName, or "UNKNOWN" for UNKNOWN.
     */
    private val wireValues = TmsParamType.entries.map {
        TmsParamType.serializer().descriptor.getElementName(it.ordinal)
    }
    private val byWireValue = TmsParamType.entries.associateBy { wireValues[it.ordinal] }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.braberix.api.shared.networking.tms.TmsParamType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TmsParamType) =
        encoder.encodeString(wireValues[value.ordinal])

    /**
     * Matching is exact, so "singleOption" gives SINGLE_OPTION, while "Boolean" or "color" gives
     * UNKNOWN.
     */
    override fun deserialize(decoder: Decoder): TmsParamType =
        byWireValue[decoder.decodeString()] ?: TmsParamType.UNKNOWN
}
