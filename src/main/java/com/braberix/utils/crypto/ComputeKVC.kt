/*
 * Computes a key check value from a Triple DES key and returns it as a hex string.
 */
package com.braberix.utils.crypto

import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.CryptoParameters.Companion.BITS_ON_1BYTE
import com.braberix.utils.crypto.CryptoParameters.Companion.KVC_LENGTH
import com.braberix.utils.crypto.blockcipher.BlockCipher
import com.braberix.utils.crypto.blockcipher.EncryptionType
import com.braberix.utils.crypto.cryptolibrarystate.CryptoLibraryStatePax

class ComputeKVC {

    /**
     * A 16-byte key passes both checks, since 16 % 8 == 0, while a 12-byte key returns an empty
     * string.
     */
    fun compute(key: ByteArray): String {
        if(key.isEmpty()) return ""
        if(key.size % BITS_ON_1BYTE != 0) return ""

        // The key encrypts the TWENTY_FOUR_ZEROS_BYTES block in CBC padding mode.
        val encryptedBytes = BlockCipher.encryptTripleDes(key, CryptoLibraryStatePax.TWENTY_FOUR_ZEROS_BYTES, EncryptionType.CBC_PADDING)

        val kvcBytes = encryptedBytes
        if(kvcBytes.isNotEmpty()) {
            val hex = CryptoUtils.toHex(kvcBytes)

            // KVC_LENGTH is 6, so the result is the first three encrypted bytes as six hex
            // characters.
            return hex.substring(0, KVC_LENGTH)
        }

        return ""
    }
}
