/*
 * Stores a DUKPT initial key in a PAX PED and erases it again, turning PED device errors into
 * logged failure values instead of exceptions. The public writeIpek computes the key check value
 * first and passes it to the internal overload with group 1 and key index 0. It then returns that
 * value as a hex string, with an empty string meaning the PED failed, while eraseIpek reports
 * success as a Boolean.
 */
package com.braberix.utils.crypto.encryptionkeywriter

import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.CryptoUtils
import com.braberix.utils.crypto.ComputeKVC
import com.pax.dal.IPed
import com.pax.dal.entity.ECheckMode
import com.pax.dal.exceptions.PedDevException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class IpekWriterPax(val ped: IPed) : IpekWriter {

    override fun eraseIpek(): Boolean {
        return try {
            ped.eraseKey(7, 1)
            true
        } catch (e: PedDevException) {
            Logger.error(e)
            false
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun writeIpek(ipek: ByteArray, ksn: ByteArray): String {
        return try {
            // The KVC is computed in software and handed to the PED as the check value for the
            // write; exceptions from this step are not caught here and reach the caller.
            val kvc = ComputeKVC().compute(ipek)
            val kvcBytes = CryptoUtils.toByteArray(kvc)
            writeIpek(1, 0, ipek, ksn, ECheckMode.KCV_ENCRYPT_0, kvcBytes)
            // Only the byte form is wiped, because the hex string kvc is the method's result.
            CryptoUtils.obliviate(kvcBytes)
            kvc
        } catch (e: PedDevException) {
            Logger.error(e)
            ""
        }
    }

    @Throws(PedDevException::class)
    internal fun writeIpek(bdkGroupIndex: Byte, keyIndex: Byte, ipek: ByteArray, ksn: ByteArray, eCheckMode: ECheckMode, kvcCheck: ByteArray) {
        ped.writeTIK(bdkGroupIndex, keyIndex, ipek, ksn, eCheckMode, kvcCheck)
    }
}
