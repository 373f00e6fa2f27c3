/*
 * Reads and changes the Terminal Verification Results value. isExpiredApplication tests one bit of
 * the decoded bytes. updatePinEntryModeInTVR rewrites the hex content with the PIN entry bit set
 * and copies the result back into the value array in place.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.tlv.TlvTagValue
import com.braberix.api.shared.tlv.toHexByteArray

/**
 * Tvr represents the Terminal verification results tag.
 * @param value
 * @see com.braberix.api.shared.tlv.TlvTagValue
 */
class Tvr(value: ByteArray) : TlvTagValue(EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS, value) {

    /**
     * Sets the PIN entry bit in the given TVR
     * @param tvr: pure hex string
     */
    internal fun enablePinEntryMode(tvr: String): String {
        try {
            if (Util.isNotBlank(tvr)) {
                // Index 5 is the low nibble of the third TVR byte. Setting binary position 1 adds
                // 0x4. For example, '0' becomes "0100", which becomes '4'.
                val pinEntryCode = HexUtil.hexToBinaryWithFourDigitFormat(tvr[5])
                return updateCharacterInString(tvr, 5, HexUtil.binaryToHex(updateCharacterInString(pinEntryCode!!, 1, '1'))!!.first())
            }
        } catch (ex: Exception) {
            Logger.error("enablePinEntryMode : $ex")
        }
        return tvr
    }

    /**
     * Checks the expired application bit.
     * @return true if the bit is set else false
     */
    fun isExpiredApplication(): Boolean {
        val tvrBytes = content.toHexByteArray()
        // Tests bit 0x40 of the second TVR byte.
        return (tvrBytes[1].toInt() and 0x40) != 0
    }

    internal fun updateCharacterInString(sourceData: String, index: Int, value: Char): String {
        // A blank source is returned as is; an index outside the string makes setCharAt throw.
        return if (Util.isNotBlank(sourceData)) {
            val strBuilder =  StringBuilder(sourceData)
            strBuilder.setCharAt(index, value)
            strBuilder.toString()
        } else {
            sourceData
        }
    }

    /**
     * Sets the PIN entry bit in this TVR value
     */
    fun updatePinEntryModeInTVR() {
        // copyInto writes the new bytes over the start of value, so this tag's own array changes.
        enablePinEntryMode(content).toHexByteArray().copyInto(value)
        Logger.sensitive("Updated EmvData: ${InstancesManager.transactionData.cardDetails}")
    }
}
