/*
 * Encrypts data with Triple DES through the JCA Cipher API. encryptTripleDes turns the raw key
 * into a CryptoBitSet and expands it to a 24-byte three-part key through get24LengthKey and the
 * three getXKey helpers. It then builds a cipher for the chosen EncryptionType and runs one
 * doFinal. Intermediate key arrays go to CryptoUtils.obliviate once they are no longer needed.
 */
package com.braberix.utils.crypto.blockcipher

import com.braberix.api.shared.tlv.CryptoBitSet
import com.braberix.api.shared.tlv.CryptoUtils
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("SpellCheckingInspection")
class BlockCipher {

    companion object {

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class
        )
        private fun getInitializedEncryptor(encryptionType: EncryptionType, key24: ByteArray): Cipher {
            // CBC modes get an IV of eight zero bytes, the DESede block size; ECB modes are
            // initialized without it.
            val algorithmParameterSpec = IvParameterSpec(ByteArray(8))
            val secretKeySpec = SecretKeySpec(key24, "DESede")
            val cipherTripleDes = Cipher.getInstance(encryptionType.instanceName)
            when (encryptionType) {
                EncryptionType.ECB_NO_PADDING -> cipherTripleDes.init(Cipher.ENCRYPT_MODE, secretKeySpec)
                EncryptionType.ECB_PADDING -> cipherTripleDes.init(Cipher.ENCRYPT_MODE, secretKeySpec)
                EncryptionType.CBC_NO_PADDING -> cipherTripleDes.init(Cipher.ENCRYPT_MODE, secretKeySpec, algorithmParameterSpec)
                EncryptionType.CBC_PADDING -> cipherTripleDes.init(Cipher.ENCRYPT_MODE, secretKeySpec, algorithmParameterSpec)
            }
            return cipherTripleDes
        }

        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encryptTripleDes(key: ByteArray, data: ByteArray, encryptionType: EncryptionType): ByteArray {
            val bsKey = CryptoUtils.toBitSet(key)
            val key24 = get24LengthKey(bsKey)

            // One doFinal handles the whole input, so for the NoPadding types the data length must
            // be a multiple of eight bytes or Cipher throws IllegalBlockSizeException.
            val encryptedTdes = getInitializedEncryptor(encryptionType, key24).doFinal(data)

            CryptoUtils.obliviate(key24)
            CryptoUtils.obliviate(bsKey)

            return encryptedTdes
        }

        /**
         * Concatenates the three 8-byte parts as K1|K2|K3; a 128-bit key, for example, yields
         * K1|K2|K1. The part arrays and the K1|K2 array are cleared, and only the returned array
         * remains.
         */
        internal fun get24LengthKey(bskey: CryptoBitSet): ByteArray {
            val firstArray = getFirstKey(bskey)
            val secondArray = getSecondKey(bskey)
            val thirdArray = getThirdKey(bskey)

            val firstPlusSecond = firstArray + secondArray
            val firstSecondPlusThird = firstPlusSecond + thirdArray

            CryptoUtils.obliviate(firstArray)
            CryptoUtils.obliviate(secondArray)
            CryptoUtils.obliviate(thirdArray)
            CryptoUtils.obliviate(firstPlusSecond)

            return firstSecondPlusThird
        }

        internal fun getFirstKey(bskey: CryptoBitSet): ByteArray {
            // length() picks the layout: 64 bits repeats one key in all three slots, 128 bits
            // gives K1,K2,K1, and 192 bits gives K1,K2,K3; any other length gives
            // CryptoBitSet(0).toByteArray() for every slot.
            return when (bskey.length()) {
                64 -> bskey.get(0, 64).toByteArray()
                128 -> bskey.get(0, 64).toByteArray()
                192 -> bskey.get(0, 64).toByteArray()
                else -> CryptoBitSet(0).toByteArray()
            }
        }

        internal fun getSecondKey(bskey: CryptoBitSet): ByteArray {
            return when (bskey.length()) {
                64 -> bskey.get(0, 64).toByteArray()
                // Bits 64..128 are the second key whenever the key has one; a 64-bit key reuses
                // bits 0..64.
                128 -> bskey.get(64, 128).toByteArray()
                192 -> bskey.get(64, 128).toByteArray()
                else -> CryptoBitSet(0).toByteArray()
            }
        }

        internal fun getThirdKey(bskey: CryptoBitSet): ByteArray {
            return when (bskey.length()) {
                64 -> bskey.get(0, 64).toByteArray()
                128 -> bskey.get(0, 64).toByteArray()
                // Only a 192-bit key has its own third part; shorter keys reuse the first.
                192 -> bskey.get(128, 192).toByteArray()
                else -> CryptoBitSet(0).toByteArray()
            }
        }

    }

}
