/*
 * Wraps the EMV application selection flag value and reads two flag bits from each of its first
 * two bytes: byte 0 is the ABM byte and byte 1 the non-ABM byte. Every query returns false when
 * the value holds fewer than two bytes, so a one-byte value reports no kind.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.toBitList
import com.braberix.api.shared.tlv.TlvTagValue

internal class ApplicationSelectionFlagTag(value: ByteArray) : TlvTagValue(EmvTag.APPLICATION_SELECTION_FLAG, value) {

    /**
     * Primary is element 7 of the list from toBitList, secondary is element 6.
     */
    private fun isPrimaryApplication(list:List<Boolean>):Boolean = list[7]

    private fun isSecondaryApplication(list:List<Boolean>):Boolean = list[6]

    /**
     * Returns true if the second (non-ABM) byte marks a primary application
     */
    fun isAPrimaryNonAbmApplication():Boolean {
        if (value.size < 2) return false
        return isPrimaryApplication(value[1].toBitList())
    }

    fun isAbmApplication():Boolean {
        if (value.size < 2) return false
        return isPrimaryApplication(value[0].toBitList())
                || isSecondaryApplication(value[0].toBitList())
    }

    fun isNonAbmApplication():Boolean {
        if (value.size < 2) return false
        return isPrimaryApplication(value[1].toBitList())
                || isSecondaryApplication(value[1].toBitList())
    }

    /**
     * Returns true if the second (non-ABM) byte marks a secondary but not a primary application
     */
    fun isOnlyASecondaryNonAbmApplication():Boolean {
        if (value.size < 2) return false
        return !isPrimaryApplication(value[1].toBitList())
                && isSecondaryApplication(value[1].toBitList())
    }
}
