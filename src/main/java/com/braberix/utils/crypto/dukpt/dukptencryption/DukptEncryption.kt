/*
 * Encrypts and decrypts data of any length with DUKPT triple DES in CBC mode. It splits the data
 * into chunks the cipher accepts and chains the IV from each chunk's ciphertext into the next. The
 * entry-point encrypt first gets a cipher from DukptCipherFactory and then advances the KSN
 * through CryptoLibraryState; decrypt skips the KSN step. An empty array is the failure result
 * throughout, and chunk and IV buffers are cleared with CryptoUtils.obliviate.
 */
package com.braberix.utils.crypto.dukpt.dukptencryption

import android.content.Context
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.CryptoLibraryState

@Suppress("InvalidPackageDeclaration", "KotlinUnreachableCode")
class DukptEncryption(
    val context: Context,
    val device: TerminalType,
    val cryptoLibraryState: CryptoLibraryState
) {
    internal fun decrypt(bytes: ByteArray, initializationVector: ByteArray): ByteArray {
        val dukptCipher = DukptCipherFactory.generateInstance(context, device) ?: return byteArrayOf()
        return decrypt(bytes, initializationVector, dukptCipher)
    }

    fun encrypt(bytes: ByteArray, initializationVector: ByteArray): ByteArray {
        val dukptCipher = DukptCipherFactory.generateInstance(context, device) ?: return byteArrayOf()
        // A failed KSN step stops the call before any data reaches the cipher.
        if (!cryptoLibraryState.incKSN()) {
            return byteArrayOf()
        }
        return encrypt(bytes, initializationVector, dukptCipher)
    }

    internal fun encrypt(bytes: ByteArray, vector: ByteArray, cipher: DukptCipher): ByteArray {
        // Works on a copy, so the chaining in getNextInitializationVector never overwrites the
        // caller's vector.
        var initialVector: ByteArray = vector.copyOf()
        var outputBuffer: ByteArray = ByteArray(bytes.size)
        var blockStartIndex = 0
        var blockEndIndex = 0
        while (blockStartIndex < bytes.size) {
            // Passes the previous end, which equals blockStartIndex here, so the cipher decides
            // where this chunk stops.
            blockEndIndex = cipher.getNextBlockSize(bytes, blockEndIndex)
            val dataForTransit = bytes.copyOfRange(blockStartIndex, blockEndIndex)
            val encryptedData = cipher.encrypt(input = dataForTransit, iv = initialVector)
            if (encryptedData.isEmpty()) {
                CryptoUtils.obliviate(initialVector)
                CryptoUtils.obliviate(dataForTransit)
                return byteArrayOf()
            }
            // Each result is written at its chunk's own offset into a buffer the size of the
            // input, so it has to keep the chunk's length.
            encryptedData.copyInto(outputBuffer, blockStartIndex)
            // CBC chaining: the last eight ciphertext bytes become the IV of the next chunk.
            initialVector = getNextInitializationVector(encryptedData, initialVector)
            CryptoUtils.obliviate(dataForTransit)
            CryptoUtils.obliviate(encryptedData)
            blockStartIndex = blockEndIndex
        }
        CryptoUtils.obliviate(initialVector)
        return outputBuffer
    }

    /**
     * Copies the last eight bytes of input over iv in place and returns that same array; for a
     * 2048-byte chunk, bytes 2040..2047 become the next IV. iv must be eight bytes, the size of
     * the copied slice.
     */
    @Suppress("MagicNumber")
    internal fun getNextInitializationVector(input: ByteArray, iv: ByteArray): ByteArray {
        val ivFromNewInput = input.copyOfRange(input.size - 8, input.size)
        ivFromNewInput.copyInto(iv, destinationOffset = 0, startIndex = 0, endIndex = iv.size)
        CryptoUtils.obliviate(ivFromNewInput)
        return iv
    }

    internal fun decrypt(bytes: ByteArray, vector: ByteArray, cipher: DukptCipher): ByteArray {
        var initialVector: ByteArray = vector.copyOf()
        var outputBuffer: ByteArray = ByteArray(bytes.size)
        var blockStartIndex = 0
        var blockEndIndex = 0
        while (blockStartIndex < bytes.size) {
            blockEndIndex = cipher.getNextBlockSize(bytes, blockEndIndex)
            val dataForTransit = bytes.copyOfRange(blockStartIndex, blockEndIndex)
            val decryptedData = cipher.decrypt(input = dataForTransit, iv = initialVector)
            if (decryptedData.isEmpty()) {
                CryptoUtils.obliviate(initialVector)
                CryptoUtils.obliviate(dataForTransit)
                return byteArrayOf()
            }
            decryptedData.copyInto(outputBuffer, blockStartIndex)
            // Decryption chains on the incoming ciphertext chunk rather than the plaintext, so
            // both directions produce the same IV sequence.
            initialVector = getNextInitializationVector(dataForTransit, initialVector)
            CryptoUtils.obliviate(dataForTransit)
            CryptoUtils.obliviate(decryptedData)
            blockStartIndex = blockEndIndex
        }
        CryptoUtils.obliviate(initialVector)
        return outputBuffer
    }
}
