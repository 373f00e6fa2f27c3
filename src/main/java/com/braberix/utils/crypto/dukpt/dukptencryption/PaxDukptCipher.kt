/*
 * Runs DUKPT triple DES in CBC mode on the PAX internal PED, using BDK group 1 and the DES
 * key-operation constant from CryptoLibraryStatePax. A PedDevException becomes an empty array,
 * which DukptEncryption reads as failure. getNextBlockSize limits each PED call to 2048 bytes.
 */
package com.braberix.utils.crypto.dukpt.dukptencryption

import com.braberix.utils.crypto.cryptolibrarystate.CryptoLibraryStatePax.Companion.BDK_GROUP_INDEX
import com.braberix.utils.crypto.cryptolibrarystate.CryptoLibraryStatePax.Companion.DUKPT_DES_KEY_OPERATION
import com.braberix.utils.crypto.cryptolibrarystate.CryptoLibraryStatePax.Companion.MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH
import com.pax.dal.IPed
import com.pax.dal.entity.DUKPTResult
import com.pax.dal.entity.EDUKPTDesMode
import com.pax.dal.exceptions.PedDevException

class PaxDukptCipher(val ped: IPed) : DukptCipher {

    override fun decrypt(input: ByteArray, iv: ByteArray): ByteArray {
        return dukptDes(input, iv, EDUKPTDesMode.CBC_DECRYPTION)
    }

    internal fun dukptDes(input: ByteArray, iv: ByteArray, edukptDesMode: EDUKPTDesMode): ByteArray {
        return try {
            dukptDesNative(input, iv, edukptDesMode).result!!
        } catch (e: PedDevException) {
            byteArrayOf()
        }
    }

    @Throws(PedDevException::class)
    internal fun dukptDesNative(input: ByteArray, iv: ByteArray, edukptDesMode: EDUKPTDesMode): DUKPTResult {
        return ped.calcDUKPTDes(BDK_GROUP_INDEX, DUKPT_DES_KEY_OPERATION, iv, input, edukptDesMode)
    }

    override fun encrypt(input: ByteArray, iv: ByteArray): ByteArray {
        return dukptDes(input, iv, EDUKPTDesMode.CBC_ENCRYPTION)
    }

    override fun getNextBlockSize(input: ByteArray, endPosition: Int): Int {
        return if (endPosition + MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH > input.size) {
            // Equals input.size once the next 2048-byte step would pass the end; with 5000 bytes,
            // for example, the ends run 2048, 4096, then 4096+2048-(6144-5000) = 5000.
            endPosition + MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH - (endPosition + MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH - input.size)
        } else {
            endPosition + MAXIMUN_INPUT_ARRAY_CIPHER_LENGTH
        }
    }
}
