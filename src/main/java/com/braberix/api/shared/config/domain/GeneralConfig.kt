/*
 * Holds serializable general terminal settings. The tip and tip-adjustment flags are kept as raw
 * strings under their serial names and read back as Booleans through Util.stringFlagToBoolean. The
 * multi-language display falls back to a fresh default when it is null. Zero acts as an "unset"
 * marker for both timeouts and both receipt limits.
 */
package com.braberix.api.shared.config.domain

import com.braberix.api.shared.Util
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class GeneralConfig constructor(
    @SerialName("tipFlag") private var tipFlagValue: String? = null,
    @SerialName("tipAdjustmentLine")private var tipAdjustmentLineValue: String? = null,
    @SerialName("multiLanguageDisplay") private var multiLanguageDisplayValue: MultiLanguageDisplay? = null,
    var contactReceiptRequiredLimit: Int = 0,
    var contactlessReceiptRequiredLimit: Int = 0,
    var unmaskMidTid: Boolean = false,
    var totalAmountReset: Boolean = true
) {
    // 0 means not set; the getter then falls back to 30
    var userInputTimeout: Int = 0
        get() {
            if (field == 0) {
                return 30
            }
            return field
        }
    /**
     * This follows the same zero-means-unset rule as userInputTimeout; negative values pass
     * through unchanged.
     */
    var cardReadingTimeout: Int = 0
        get() {
            if (field == 0) {
                return 30
            }
            return field
        }
    fun getTipFlag() :Boolean = Util.stringFlagToBoolean(tipFlagValue)
    fun setTipFlag(tipFlag: String?) {
        tipFlagValue = tipFlag
    }
    fun getTipAdjustmentLine(): Boolean = Util.stringFlagToBoolean(tipAdjustmentLineValue)
    fun setTipAdjustmentLine(tipAdjustmentLine: String?) {
        tipAdjustmentLineValue = tipAdjustmentLine
    }
    fun getMultiLanguageDisplay(): MultiLanguageDisplay {
        // While unset, this returns a new default on each call, so edits to the result are not
        // kept; use setMultiLanguageDisplay to store one.
        return multiLanguageDisplayValue ?: MultiLanguageDisplay()
    }
    fun setMultiLanguageDisplay(multiLanguageDisplay: MultiLanguageDisplay?) {
        multiLanguageDisplayValue = multiLanguageDisplay
    }

    /**
     * Zero counts as unset, so a limit of exactly 0 cannot be told apart from no limit.
     */
    fun isContactReceiptRequiredLimitNull(): Boolean {
        return contactReceiptRequiredLimit == 0
    }

    fun isContactlessReceiptRequiredLimitNull(): Boolean {
        return contactlessReceiptRequiredLimit == 0
    }
    override fun toString(): String {
        // The flags print as their raw strings, not as Booleans, but the timeouts go through their
        // getters, so an unset timeout shows as 30.
        return "GeneralConfig [" +
                " tipFlag = ${tipFlagValue}" +
                ", userInputTimeout = ${userInputTimeout}" +
                ", cardReadingTimeout = ${cardReadingTimeout}" +
                ", tipAdjustmentLine = ${tipAdjustmentLineValue}" +
                ", multiLanguageDisplay = ${multiLanguageDisplayValue}" +
                ", contactReceiptRequiredLimit = ${contactReceiptRequiredLimit}" +
                ", contactlessReceiptRequiredLimit = ${contactlessReceiptRequiredLimit}" +
                ", unmaskMidTid = ${unmaskMidTid}" +
                ", totalAmountReset = ${totalAmountReset}" +
                "]"
    }

}
