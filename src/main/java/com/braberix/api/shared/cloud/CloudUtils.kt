/*
 * Builds a key string from a serial, a type, a timestamp and a shared secret. The three inputs are
 * joined with underscores and signed with HMAC-SHA256 using the UTF-8 secret, and the digest is
 * hex-encoded in lower case. generateCRKeyCloud is the only public entry, and nothing is kept
 * between calls.
 */
package com.braberix.api.shared.cloud

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Locale

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CloudUtils {
    private const val HEX_CHAR_LENGTH = 4
    private val hexDigits = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
    )

    private fun encodeHex(data: ByteArray): String? {
        if (data.isBlank()) {
            return null
        }
        val length = data.size
        // Each byte becomes two hex characters, so a 32-byte HMAC digest gives 64 characters.
        val out = CharArray(length * HEX_CHAR_LENGTH / 2)
        var i = 0
        var j = 0
        while (i < length) {
            // The upper nibble comes first, so byte 0xAB gives 'A' here and 'B' on the next line;
            // the mask removes sign extension from negative bytes.
            out[j++] = hexDigits[0xF0 and data[i].toInt() ushr 4]
            out[j++] = hexDigits[0x0F and data[i].toInt()]
            i++
        }
        return String(out)
    }

    private fun encodeHexLowerCase(data: ByteArray): String? =
            encodeHex(data)?.lowercase(Locale.ROOT)

    @JvmStatic
    fun generateCRKeyCloud(
            serial: String,
            timestamp: String,
            type: String,
            sharedSecret: String
    ): String {
        val data = "${serial}_${type}_$timestamp"
        // The timestamp is signed but left out of the result: for serial S, type T and timestamp
        // 9, the HMAC input is S_T_9 and the result is S_T_ followed by 64 hex digits.
        return "${serial}_${type}_${hash(sharedSecret, data)}"
    }

    private fun hash(
            sharedSecret: String,
            data: String
    ): String? {
        // Algorithm and key errors are rethrown as an unchecked IllegalStateException.
        return try {
            Mac.getInstance("HmacSHA256").let {
                it.init(SecretKeySpec(sharedSecret.toByteArray(StandardCharsets.UTF_8), "HmacSHA256"))
                encodeHexLowerCase(it.doFinal(data.toByteArray(StandardCharsets.UTF_8)))
            }
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException(e.toString())
        } catch (e: InvalidKeyException) {
            throw IllegalStateException(e.toString())
        }
    }

    private fun ByteArray?.isBlank() = this == null || this.isEmpty()
}
