/*
 * Checks and unpacks a decrypted message laid out as body, zero filler, a 32-byte SHA-256 of body
 * plus filler, and a 4-byte little-endian body length. parse slices out these parts, checkHash
 * recomputes the digest over body plus filler, and only a matching digest releases the body; any
 * other outcome is an empty array.
 */
package com.braberix.utils.crypto.dukpt.dukptmessage

import com.braberix.api.shared.Logger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class ClearTextParser {

    /**
     * This method calculate a SHA-256 hash
     * @param input byte array to be hashed
     * @return byte array of the hash calculated
     */
    fun calculateSHA256(input: ByteArray): ByteArray {
        // Empty input yields an empty array, not the digest of nothing; a missing SHA-256 provider
        // is logged and also gives an empty array.
        if (input.isEmpty()) return ByteArray(0)
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.reset()
            return digest.digest(input)
        } catch (e: NoSuchAlgorithmException) {
            Logger.error(e)
        }
        return ByteArray(0)
    }

    fun checkHash(clearPaddedText: ByteArray, sha256Received: ByteArray): Boolean {
        val sha256Calculated = calculateSHA256(clearPaddedText)
        return sha256Calculated.contentEquals(sha256Received)
    }

    fun getClearTextBodyLength(bytes: ByteArray): Int {

        // Needs at least four bytes, with byte 0 least significant; a top byte of 0x80 or more
        // makes the Int negative, which parse rejects.
        var b = bytes[3].toUByte().toInt() shl 24
        b = b or (bytes[2].toUByte().toInt() shl 16)
        b = b or (bytes[1].toUByte().toInt() shl 8)
        b = b or bytes[0].toUByte().toInt()
        return b
    }

    fun parse(decryptedText: ByteArray): ByteArray {
        val lengthBody = decryptedText.size
        // Example: a 10-byte body gets 2 filler bytes for 48 in all, so lengthPadded is 12, the
        // hash sits at 12 until 44, and the last four bytes read 10.
        val lengthPadded = lengthBody - 36
        //32 bytes hash + 4 bytes length
        if (lengthPadded <= 0) return ByteArray(0)

        val clearTextBodyLength = getClearTextBodyLength(decryptedText.copyOfRange(decryptedText.size - 4, decryptedText.size))

        if (clearTextBodyLength < 0) {
            return ByteArray(0)
        }
        // A stated length beyond body plus filler would reach into the hash, so it is refused.
        if (clearTextBodyLength > lengthPadded) {
            return ByteArray(0)
        }
        //Padded text byteArray
        val clearPaddedText = decryptedText.copyOfRange(0, lengthPadded)
        //Received hash of the padded text

        val sha256Received = decryptedText.copyOfRange(lengthPadded, lengthBody - 4)

        val isValid = this.checkHash(clearPaddedText, sha256Received)
        return if (isValid) {
            decryptedText.copyOfRange(0, clearTextBodyLength)
        } else {
            ByteArray(0)
        }
    }
}
