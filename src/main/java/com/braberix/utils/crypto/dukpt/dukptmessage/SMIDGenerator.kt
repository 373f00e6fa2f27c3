/*
 * Builds the SMID header as three decimal digits followed by hex. generate wraps the KSN in an A5
 * block and the IV in a D0 block, each led by its length, and places them after control B0 and a
 * block count of two, the layout SmidParser reads.
 */
package com.braberix.utils.crypto.dukpt.dukptmessage

import com.braberix.api.shared.tlv.CryptoUtils

class SMIDGenerator {

    enum class KeyManagement {
        DUKPT, IV
    }

    fun generate(ksn: ByteArray, iv: ByteArray): String {

        val keyManagmentDataBlock = generateSMID(KeyManagement.DUKPT, ksn)
        if (keyManagmentDataBlock.isEmpty()) return ""
        val initializationVector = generateSMID(KeyManagement.IV, iv)
        if (initializationVector.isEmpty()) return ""

        val smid = CryptoUtils.toByteArray("B0") + 2.toByte() +
                keyManagmentDataBlock + initializationVector
        // Counts header bytes, not hex characters: a 25-byte header gives the prefix "025".
        val length = String.format("%03d", smid.size)
        return length + CryptoUtils.toHex(smid)
    }

    //Returns length + control + data
    internal fun generateSMID(control: KeyManagement, data: ByteArray): ByteArray {
        //Must not exceed 255 FF
        if (data.size > 255) return ByteArray(0)
        // The else branch is the whole "D0" + "02", so the IV block carries D0 then cipher
        // identifier 02, which SmidParser.checkInicializationVector requires.
        val controlByte = if (control == KeyManagement.DUKPT) "A5" else "D0" + "02"
        val smid = CryptoUtils.toByteArray(controlByte) + data
        return CryptoUtils.toByteArray(Integer.toHexString(smid.size)) + smid
    }
}
