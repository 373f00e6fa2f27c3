/*
 * Turns plain bytes into a DUKPT-encrypted message led by an SMID header, and back. encrypt
 * formats the body with CleanBodyFormatter, encrypts it through DukptEncryption, builds the header
 * from the device's current KSN and the IV, then prepends it. decrypt reads the header with
 * SmidParser, decrypts the rest with the header's IV and validates it with ClearTextParser. Every
 * failure returns an empty array.
 */
package com.braberix.utils.crypto.dukpt.dukptmessage

import android.content.Context
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptencryption.DukptEncryption
import com.braberix.utils.crypto.ksn.CurrentKSN
import com.braberix.utils.crypto.ksn.CurrentKSNFactory
import java.nio.charset.StandardCharsets

class DukptMessage(
        val context: Context, val cryptoLibraryState: CryptoLibraryState,
        val device: TerminalType)
    : CryptoMessage {

    override fun decrypt(bytes: ByteArray): ByteArray {
        val smid = SmidParser().parse(bytes) ?: return ByteArray(0)
        // SmidParser.parse has already accepted these three ASCII digits as a positive byte count
        // of the header after them, so the ciphertext starts at 3 plus that count.
        val smidSize = String(bytes.copyOfRange(0, 3)).toInt()
        val encryptedBody = bytes.copyOfRange(3 + smidSize, bytes.size)
        val decryptedText = DukptEncryption(context, device, cryptoLibraryState).decrypt(encryptedBody, smid.iv)
        if (decryptedText.isNotEmpty()) {
            return ClearTextParser().parse(decryptedText)
        }
        return ByteArray(0)
    }

    override fun encrypt(bytes: ByteArray): ByteArray {
        //que sea ceros
        val iv: ByteArray = ByteArray(8)
        // The same IV goes to the cipher and into the SMID, which is how decrypt recovers it.
        CryptoUtils.obliviate(iv)

        val cleanBody = CleanBodyFormatter().format(bytes)
        if (cleanBody.isEmpty()) {
            return ByteArray(0)
        }
        val encryptedFromArray = DukptEncryption(context, device, cryptoLibraryState).encrypt(cleanBody, iv)
        return if (encryptedFromArray.isEmpty()) {
            ByteArray(0)
        } else this.encrypt(encryptedFromArray, iv)
    }

    internal fun encrypt(encrypted: ByteArray, iv: ByteArray): ByteArray {

        val currentKSN: CurrentKSN? = CurrentKSNFactory.generateInstance(this.device, context)
        if (currentKSN == null) {
            return ByteArray(0)
        }
        val ksnRetrieved = currentKSN.get() ?: return ByteArray(0)

        val smid = SMIDGenerator().generate(ksnRetrieved, iv)
        //Generate smid and returned the concatenated string of encrypt based in array of byte
        return if (smid.isNotEmpty()) {
            // Resolves to the private overload below because the first argument is a String.
            this.encrypt(smid, encrypted)
            //Error
        } else ByteArray(0)
    }

    private fun encrypt(smid: String, encrypted: ByteArray): ByteArray {
        val sizeSmid = smid.substring(0, 3).toByteArray(StandardCharsets.UTF_8)
        // The generator hex-encodes everything after its three decimal digits, so turning that
        // back into bytes gives the wire layout of ASCII length, binary header, ciphertext.
        val toDecrypt = CryptoUtils.toByteArray(smid.substring(3))
        return (sizeSmid + toDecrypt + encrypted)
    }
}
