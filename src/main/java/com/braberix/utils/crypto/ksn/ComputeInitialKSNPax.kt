/*
 * Builds a 10-byte initial KSN from a fixed 5-byte prefix followed by bits of a hash of the
 * reader's serial number.
 */
package com.braberix.utils.crypto.ksn

import com.braberix.api.shared.tlv.CryptoUtils

/**
 * ComputeInitialKSN for PAX devices.
 *
 * @param serialNumber the serial number from the reader.
 */
class ComputeInitialKSNPax(val serialNumber: String) : ComputeInitialKSN {

    /**
     * This method computes the ksn.
     * Returns a ByteArray which contains the initial KSN, or an empty array if the serial number is empty.
     */
    override fun calculate() : ByteArray {
        if (serialNumber.isEmpty()) {
            return byteArrayOf()
        }
        val deviceId = CryptoUtils.kSNHash(serialNumber)
        val keyBytes = CryptoUtils.toByteArray("00000F4CC5")

        // Only 19 bits of deviceId survive: byte 5 takes bits 11 to 18, byte 6 bits 3 to 10, and
        // byte 7 bits 0 to 2 in its top three positions, so the last 21 bits are always zero; for
        // deviceId 0x7FFFF the three bytes are FF FF E0.
        return byteArrayOf(
                keyBytes[0],
                keyBytes[1],
                keyBytes[2],
                keyBytes[3],
                keyBytes[4],
                (deviceId shr 11).toByte(),
                (deviceId shr 3).toByte(),
                (deviceId shl 5).toByte(),
                0x00,
                0x00
        )
    }
}
