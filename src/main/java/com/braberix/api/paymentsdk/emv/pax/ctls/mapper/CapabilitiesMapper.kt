/*
 * Takes the capability hex string from EmvCTLSData, or from EmvCommonData when that one is null or
 * blank, and turns at most its first six characters into bytes.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.mapper

import com.braberix.api.shared.config.domain.EmvCTLSData
import com.braberix.api.shared.config.domain.EmvCommonData
import com.braberix.api.shared.tlv.toHexByteArray

class CapabilitiesMapper {
    companion object {
        fun toPaxCapabilities(emvCTLSData: EmvCTLSData, emvCommonData: EmvCommonData): ByteArray {
            val capabilities =
                emvCTLSData.capability.takeUnless { it.isNullOrBlank() } ?: emvCommonData.capability
            return when {
                // If neither source has a value, the result is an empty array.
                capabilities==null -> ByteArray(0)
                capabilities.length <= 6 -> capabilities.toHexByteArray()
                else -> capabilities.substring(0, 6).toHexByteArray()
            }
        }
    }
}
