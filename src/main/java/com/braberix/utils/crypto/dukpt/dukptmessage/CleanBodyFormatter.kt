package com.braberix.utils.crypto.dukpt.dukptmessage

import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.CryptoUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class CleanBodyFormatter {

    /**
     * This method calculate a SHA-256 hash
     * @param input byte array to be hashed
     * @return byte array of the hash calculated
     */
    internal fun calculateSHA256(input: ByteArray): ByteArray {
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

    /**
     * This method builds the zeroed filler placed between the plain text body and the hash.
     * Returns an empty array if the clearTextBody byte array is empty.
     * @param clearTextBody byte array of the plain text body
     * @return byte array of the filler
     */
    internal fun calculateFiller(clearTextBody: ByteArray): ByteArray {
        if (clearTextBody.isEmpty()) {
            return ByteArray(0)
        }
        val filler = ByteArray(calculateFillerLength(clearTextBody))
        CryptoUtils.obliviate(filler)
        return filler
    }

    /**
     * This method calculate the filler length needed to pad the formatted body to 8 bytes
     * @param clearTextBody the clear text body to be calculated
     * @return the number of filler bytes
     */
    internal fun calculateFillerLength(clearTextBody: ByteArray): Int {
        val bytesNumber = 36 //32 bytes hash + 4 bytes body length
        val aux = (clearTextBody.size + bytesNumber) % 8

        return when (aux) {
            //Multiple of 8
            0 -> aux
            //Any mask
            else -> 8 - aux
        }
    }

    /**
     * This method provides the length of the clear text body
     * @param clearTextBody the clear text to be calculated
     * @return the length as byte array four bytes little endian
     */
    internal fun calculateClearTextBodyLengthIn4bytesLittleEndian(clearTextBody: ByteArray): ByteArray {
        return ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
                .order(ByteOrder.LITTLE_ENDIAN).putInt(clearTextBody.size).array()
    }

    /**
     * Format the body before encrypt
     * @param clearTextBody used for calculate encrypt hast and body plain text
     * @return Clear text body with modificactions (filler, hash, body length)
     */
    fun format(clearTextBody: ByteArray): ByteArray {
        if (clearTextBody.isEmpty()) return ByteArray(0)
        //Padding to a multiple of 8 bytes
        val filler = calculateFiller(clearTextBody)

        val cleanTextBody = clearTextBody + filler
        //Calculate hash
        val hash = calculateSHA256(cleanTextBody)

        if (hash.isEmpty()) return ByteArray(0)
        //4 Bytes little endian
        val messageLength = calculateClearTextBodyLengthIn4bytesLittleEndian(clearTextBody)
        val cleanBody = (clearTextBody + filler + hash + messageLength)
        //Clean byte array
        CryptoUtils.obliviate(filler)
        CryptoUtils.obliviate(cleanTextBody)
        CryptoUtils.obliviate(hash)
        CryptoUtils.obliviate(messageLength)
        return cleanBody
    }
}
