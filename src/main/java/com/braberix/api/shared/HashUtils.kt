/*
 * Hashes a string's UTF-8 bytes with SHA-1, SHA-256 or SHA-512 and returns uppercase hex of 40, 64
 * or 128 characters.
 */
package com.braberix.api.shared

import java.security.MessageDigest

object HashUtils {

    private const val HEX_CHARS = "0123456789ABCDEF"

    private fun String.hashString(type: String): String {
        val bytes = MessageDigest.getInstance(type).digest(this.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach { byte ->
            val i = byte.toInt()
            // The mask undoes sign extension: byte 0xAB is -85, shifting right by 4 gives -6, and
            // masking with 0x0f keeps 10, which is 'A', while the low nibble gives 'B'.
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }

        return result.toString()
    }

    fun String.sha1(): String {
        return hashString("SHA-1")
    }

    fun String.sha256(): String {
        return hashString("SHA-256")
    }

    fun String.sha512(): String {
        return hashString("SHA-512")
    }

}
