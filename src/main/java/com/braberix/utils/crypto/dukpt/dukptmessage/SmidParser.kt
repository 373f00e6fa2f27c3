/*
 * Reads the SMID header at the front of a received message. parse checks the three-digit ASCII
 * length and the B0 control byte, then getSmidComponent walks the length-prefixed blocks from
 * index 5, once for the D0 IV and once for the A5 KSN, with smidInterpreter stripping each block's
 * identifier. A header lacking either block yields null.
 */
package com.braberix.utils.crypto.dukpt.dukptmessage

import com.braberix.api.shared.tlv.CryptoUtils

class SmidParser {

    internal fun checkSmidControlType(control: ByteArray): Boolean {
        return CryptoUtils.toHex(control) == "B0"
    }

    fun checkInicializationVector(input: ByteArray): ByteArray {
        if (input.isEmpty()) {
            return ByteArray(0)
        }
        val cipherIdentifier = input.copyOfRange(0, 1)
        // The IV block must carry cipher identifier 02 right after D0; anything else yields empty.
        if (CryptoUtils.toHex(cipherIdentifier) == "02") {
            return input.copyOfRange(1, input.size)
        }
        return ByteArray(0)
    }

    internal fun getSmidComponent(input: ByteArray, smidIdentifier: String): ByteArray {
        if (input.size <= 4) {
            return ByteArray(0)
        }
        // Byte 4 is the block count; a value read as negative skips the loop and returns empty.
        val largeSmid = input[4].toInt()
        var positionOfSmid = 5
        for (i in 0 until largeSmid) {
            if (positionOfSmid >= input.size) {
                return ByteArray(0)
            }
            // Each block is a length byte L followed by L bytes, the first being the identifier;
            // for example L of 12 at position 5 spans positions 6 to 17 and the next block starts
            // at 18.
            val smidValueLength = input[positionOfSmid].toInt() and 0xFF
            //Get SMID Data
            if (smidValueLength < 1 || smidValueLength + positionOfSmid + 1 > input.size) {
                return ByteArray(0)
            }
            val smidIdentifierByte = input.copyOfRange(positionOfSmid + 1, positionOfSmid + 2)
            val smidIdentifierComputed = CryptoUtils.toHex(smidIdentifierByte)//Data is without SMID Control in this array
            val smidDataInterpreted = this.smidInterpreter(smidIdentifierComputed, input.copyOfRange(positionOfSmid + 1, positionOfSmid + smidValueLength + 1))
            // An unknown identifier or a malformed IV block ends the whole lookup instead of being
            // skipped.
            if (smidDataInterpreted.isEmpty()) {
                return ByteArray(0)
            }
            if (smidIdentifierComputed == smidIdentifier) {
                //Data without SMID Control in this array
                return smidDataInterpreted
            }
            // Clears the copy of a block that is not the one requested before moving on.
            CryptoUtils.obliviate(smidDataInterpreted)
            positionOfSmid += smidValueLength + 1
        }
        return ByteArray(0)
    }

    fun smidInterpreter(smidType: String, input: ByteArray): ByteArray {
        if (input.isEmpty()) {
            return ByteArray(0)
        }
        val smidData = input.copyOfRange(1, input.size)
        var smidDataReturned = ByteArray(0)

        if (smidType.equals("A5", ignoreCase = true)) {
            //DUKPT smid
            smidDataReturned = smidData
        } else if (smidType.equals("D0", ignoreCase = true)) {
            //IV smid
            smidDataReturned = checkInicializationVector(smidData)
        }
        return smidDataReturned
    }

    fun parse(input: ByteArray): SMID? {
        if (input.size < 4) {
            return null
        }
        var largeSmid = 0
        try {
            // Non-numeric digits leave largeSmid at 0, which the next check rejects.
            largeSmid = String(input.copyOfRange(0, 3)).toInt()
        } catch (e: NumberFormatException) {
            //Not a number, treated as no SMID
        }

        // The count excludes the three digits themselves, so it may not exceed what remains after
        // them.
        if (largeSmid > input.size - 3 || largeSmid <= 0) {
            return null
        }
        val smidControlType = input.copyOfRange(3, 4)
        if (!this.checkSmidControlType(smidControlType)) {
            return null
        }

        val iv = this.getSmidComponent(input, "D0")
        val dukptKSN = this.getSmidComponent(input, "A5")
        val smid = if (dukptKSN.size != 0 && iv.size != 0) {
            SMID(iv, dukptKSN)
        } else null
        return smid

    }
}
