/*
 * Reads nibble patterns from third-party data to detect SCA contact fallback and SCA transaction
 * restarts.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.tlv.TlvTagValue

class ThirdPartyTag(value: ByteArray) : TlvTagValue(EmvTag.TAG_THIRD_PARTY_DATA, value) {

    fun checkScaFallbackContact(): Boolean = value.size >= 5
            && value[1].toInt().and(0x0f) == 0x00
            && value[2].toInt() == 0x00
            && value[3].toInt() == 0x00
            && value[4].toInt().shr(4).and(0x0F) == 0x00

    /**
     * True when the high nibble of byte 4, or of byte 7 when present, equals 1; fewer than 7 bytes
     * gives false.
     */
    fun checkScaRestartedTransaction(): Boolean = value.size >= 7 && (value[4].toInt().shr(4).and(0x0F) == 0x01 || (value.size > 7 && value[7].toInt().shr(4).and(0x0F) == 0x01))
}
