/*
 * Derives an IPEK from a KSN and a 16- or 24-byte BDK by encrypting the same cleared KSN block
 * twice with Triple DES in ECB mode. computeIPEK rejects bad input, and computeComposedIPEK does
 * the work. getClearedKSN prepares the block, getIpek1 encrypts it under the BDK bits, and
 * getIpek2 encrypts it again under those bits XORed with a mask that matches the BDK length. The
 * two results are joined, and every intermediate array and bit set is passed to
 * CryptoUtils.obliviate before returning.
 */
package com.braberix.utils.crypto.ksn

import com.braberix.api.shared.tlv.CryptoBitSet
import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.blockcipher.BlockCipher
import com.braberix.utils.crypto.blockcipher.EncryptionType
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class ComputeIpek {

    /**
     * Computes the IPEK from the key serial number and the BDK
     * @param bdk 16/24 byte long BDK, byte array
     * @return the IPEK, or an empty array if the input is invalid
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun computeIPEK(keySerialNumber: ByteArray, bdk: ByteArray): ByteArray {
        // An empty KSN, or a BDK of any length other than 16 or 24 bytes, yields an empty array
        // and not an exception; the KSN length is not otherwise checked.
        if (keySerialNumber.isEmpty()) return byteArrayOf()
        if (bdk.size != 16 && bdk.size != 24) return byteArrayOf()
        return computeComposedIPEK(keySerialNumber, bdk)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    internal fun computeComposedIPEK(keySerialNumber: ByteArray, bdk: ByteArray): ByteArray {

        val bdkBitset = CryptoUtils.toBitSet(bdk)
        val clearedKSN = getClearedKSN(keySerialNumber)
        // getIpek1 is called on keyRegister before getIpek2 applies xor with the mask to that same
        // object, so these two calls must stay in this order.
        val keyRegister = bdkBitset[0, bdkBitset.length()]
        val ipek1 = getIpek1(keyRegister, clearedKSN)
        val ipek2 = getIpek2(bdk, clearedKSN, keyRegister)
        // plus builds a new array, so wiping ipek1 and ipek2 below leaves ipek intact.
        val ipek = ipek1 + ipek2

        // If either encryption produced nothing, the whole result is discarded and an empty array
        // is returned.
        if (ipek1.isEmpty() || ipek2.isEmpty()) {
            CryptoUtils.obliviate(bdkBitset)
            CryptoUtils.obliviate(clearedKSN)
            CryptoUtils.obliviate(keyRegister)
            CryptoUtils.obliviate(ipek1)
            CryptoUtils.obliviate(ipek2)
            return byteArrayOf()
        }

        CryptoUtils.obliviate(bdkBitset)
        CryptoUtils.obliviate(clearedKSN)
        CryptoUtils.obliviate(keyRegister)
        CryptoUtils.obliviate(ipek1)
        CryptoUtils.obliviate(ipek2)

        return ipek
    }

    internal fun getClearedKSN(keySerialNumber: ByteArray): ByteArray {
        val keySerialNumberBitSet = CryptoUtils.toBitSet(keySerialNumber)
        val clearedKeySerialNumberBitSet = keySerialNumberBitSet[0, keySerialNumberBitSet.length()]
        // Clears positions 59 up to but not including 80, then keeps only the first 64, so the
        // block is the KSN's leading 64 bits with positions 59 to 63 zeroed.
        clearedKeySerialNumberBitSet.clear(59, 80)
        val endKSN: CryptoBitSet = clearedKeySerialNumberBitSet[0, 64]
        val array: ByteArray = endKSN.toByteArray()

        CryptoUtils.obliviate(keySerialNumberBitSet)
        CryptoUtils.obliviate(clearedKeySerialNumberBitSet)
        CryptoUtils.obliviate(endKSN)

        return array
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    internal fun getIpek1(keyRegister: CryptoBitSet, clearedKSN: ByteArray): ByteArray {
        val keyRegisterArray = keyRegister.toByteArray()
        // ECB with no padding needs the input to be a whole number of 8-byte blocks, which the
        // 64-bit cleared KSN supplies.
        val bytes = BlockCipher.encryptTripleDes(keyRegisterArray, clearedKSN, EncryptionType.ECB_NO_PADDING)

        CryptoUtils.obliviate(keyRegisterArray)

        return bytes
    }


    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    internal fun getIpek2(bdk: ByteArray, clearedKSN: ByteArray, keyRegister: CryptoBitSet): ByteArray {
        val maskBitSet = getMask(bdk.size)
        keyRegister.xor(maskBitSet)
        val bytes: ByteArray = keyRegister.toByteArray()
        val nibble = BlockCipher.encryptTripleDes(bytes, clearedKSN, EncryptionType.ECB_NO_PADDING)

        CryptoUtils.obliviate(maskBitSet)
        CryptoUtils.obliviate(bytes)

        return nibble
    }

    /**
     * Only a length of 24 selects the longer mask, so the mask spans the whole register; every
     * other length gets the 16-byte form, and computeIPEK has already rejected lengths other than
     * 16 and 24.
     */
    internal fun getMask(bdkLength: Int): CryptoBitSet {
        val mask = CryptoUtils.toByteArray(if (bdkLength == 24) {
            "C0C0C0C000000000C0C0C0C000000000C0C0C0C000000000"
        } else {
            "C0C0C0C000000000C0C0C0C000000000"
        }
        )
        return CryptoUtils.toBitSet(mask)
    }

}
