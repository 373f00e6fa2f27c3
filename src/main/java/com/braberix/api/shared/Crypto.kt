/*
 * Frame checksums and the shared-secret challenge used with the card reader.
 *
 * Checksum: CRC-16/CCITT (polynomial 0x1021, start value 0xFFFF) over the escaped frame body,
 * sent as two big-endian bytes. Challenge: HMAC-SHA256 keyed with the reader's shared secret over
 * the challenger's random number followed by the responder's random number. Both sides of each
 * pair (prepare/validate, hmac/verifyHmac) use the same rule.
 */
package com.braberix.api.shared

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Crypto {
    private const val HMAC_ALGORITHM = "HmacSHA256"
    private const val RESPONSE_RANDOM_SIZE = 32
    private val secureRandom = SecureRandom()

    /** Our random number (mx) and the HMAC proving we know the secret (zx). */
    class HmacHolder(val mx: ByteArray, val zx: ByteArray)

    @JvmStatic
    fun calculateChecksum(data: ByteArray): Int = calculateChecksum(data, 0, data.size)

    /** CRC over data[offset until end]; end is exclusive and clipped to the array. */
    @JvmStatic
    fun calculateChecksum(data: ByteArray, offset: Int, end: Int): Int {
        var crc = 0xFFFF
        for (i in offset until minOf(end, data.size)) {
            crc = crc xor ((data[i].toInt() and 0xFF) shl 8)
            repeat(8) {
                crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
            }
            crc = crc and 0xFFFF
        }
        return crc
    }

    /** The checksum as the two bytes written at the end of a frame, high byte first. */
    @JvmStatic
    fun processCrc(checksum: Int): ByteArray =
        byteArrayOf(((checksum shr 8) and 0xFF).toByte(), (checksum and 0xFF).toByte())

    /** Reads the two checksum bytes of a received frame back into the value calculateChecksum gives. */
    @JvmStatic
    fun getChecksum(bytes: ByteArray): Int = Util.binaryToInt(bytes) and 0xFFFF

    @JvmStatic
    fun getRandomBytes(size: Int): ByteArray = ByteArray(size).also { secureRandom.nextBytes(it) }

    /** Answers the reader's challenge: a fresh random number and HMAC(secret, challenge || it). */
    @JvmStatic
    fun hmac(sharedSecret: ByteArray, challenge: ByteArray): HmacHolder {
        val mx = getRandomBytes(RESPONSE_RANDOM_SIZE)
        return HmacHolder(mx, hmac(sharedSecret, challenge, mx))
    }

    /** True when the reader's HMAC is HMAC(secret, ourRandom || readerRandom). */
    @JvmStatic
    fun verifyHmac(ourRandom: ByteArray, readerRandom: ByteArray, readerHmac: ByteArray, sharedSecret: ByteArray): Boolean {
        if (readerHmac.isEmpty() || sharedSecret.isEmpty()) return false
        return MessageDigest.isEqual(hmac(sharedSecret, ourRandom, readerRandom), readerHmac)
    }

    private fun hmac(key: ByteArray, first: ByteArray, second: ByteArray): ByteArray =
        Mac.getInstance(HMAC_ALGORITHM).run {
            init(SecretKeySpec(key, HMAC_ALGORITHM))
            update(first)
            doFinal(second)
        }
}
