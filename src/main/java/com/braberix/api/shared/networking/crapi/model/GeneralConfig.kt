/*
 * General terminal settings, filled by Jackson through the setters, with unknown properties
 * ignored. The getters apply defaults. Tip flags are kept as raw strings and turned into booleans
 * by Util.stringFlagToBoolean. A timeout of 0 reads as 30. A missing multi-language display reads
 * as a new default instance. A receipt limit of 0 counts as unset. toGeneralConfig copies
 * everything into the domain GeneralConfig: the raw flag strings, but the defaulted timeouts and
 * display.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.Util

@JsonIgnoreProperties(ignoreUnknown = true)
class GeneralConfig {

    /**
     * The raw string is kept, not a boolean, so toGeneralConfig can pass the original flag value
     * on.
     */
    private var tipFlagValue: String? = null
    private var tipAdjustmentLineValue: String? = null
    private var multiLanguageDisplayValue: MultiLanguageDisplay? = null
    /**
     * 0 stands for "not configured" in both timeouts. Any other value, negatives included, is
     * returned unchanged.
     */
    private var userInputTimeout: Int = 0
    private var cardReadingTimeout: Int = 0
    private var contactReceiptRequiredLimit: Int = 0
    private var contactlessReceiptRequiredLimit: Int = 0
    private var unmaskMidTid: Boolean = false
    /**
     * The default is true, so a config that never sets this field keeps the reset enabled.
     * unmaskMidTid, by contrast, defaults to false.
     */
    private var totalAmountReset: Boolean = true

    fun setTipFlag(flag: String?) {
        this.tipFlagValue = flag
    }

    fun getTipFlag(): Boolean {
        return Util.stringFlagToBoolean(this.tipFlagValue)
    }

    fun setTipAdjustmentLine(flag: String?) {
        this.tipAdjustmentLineValue = flag
    }

    fun getTipAdjustmentLine(): Boolean {
        return Util.stringFlagToBoolean(this.tipAdjustmentLineValue)
    }

    fun setUserInputTimeout(timeout: Int) {
        this.userInputTimeout = timeout
    }

    // 0 means unset; falls back to 30.
    fun getUserInputTimeout(): Int {
        // For example, a stored 0 returns 30 and a stored 45 returns 45.
        return if (this.userInputTimeout != 0) {
            this.userInputTimeout
        } else {
            30
        }
    }

    fun setCardReadingTimeout(timeout: Int) {
        this.cardReadingTimeout = timeout
    }

    // 0 means unset; falls back to 30.
    fun getCardReadingTimeout(): Int {
        return if (this.cardReadingTimeout != 0) {
            this.cardReadingTimeout
        } else {
            30
        }
    }

    fun setMultiLanguageDisplay(multiLanguageDisplay: MultiLanguageDisplay?) {
        this.multiLanguageDisplayValue = multiLanguageDisplay
    }

    /**
     * When unset, a new instance is built on each call and never stored, so changes made to it are
     * lost.
     */
    fun getMultiLanguageDisplay(): MultiLanguageDisplay {
        return if (this.multiLanguageDisplayValue != null) {
            this.multiLanguageDisplayValue!!
        } else {
            MultiLanguageDisplay()
        }
    }

    fun setContactReceiptRequiredLimit(limit: Int) {
        this.contactReceiptRequiredLimit = limit
    }

    /**
     * "Null" here means zero. An explicit limit of 0 cannot be told apart from a limit that was
     * never set.
     */
    fun isContactReceiptRequiredLimitNull(): Boolean {
        return this.contactReceiptRequiredLimit == 0
    }


    fun getContactReceiptRequiredLimit(): Int {
        return this.contactReceiptRequiredLimit
    }

    fun setContactlessReceiptRequiredLimit(limit: Int) {
        this.contactlessReceiptRequiredLimit = limit
    }

    fun isContactlessReceiptRequiredLimitNull(): Boolean {
        return this.contactlessReceiptRequiredLimit == 0
    }


    fun getContactlessReceiptRequiredLimit(): Int {
        return this.contactlessReceiptRequiredLimit
    }

    fun setUnmaskMidTid(value: Boolean) {
        this.unmaskMidTid = value
    }

    fun getUnmaskMidTid(): Boolean {
        return this.unmaskMidTid
    }

    fun setTotalAmountReset(reset: Boolean) {
        this.totalAmountReset = reset
    }

    fun getTotalAmountReset(): Boolean {
        return this.totalAmountReset
    }

    /**
     * Prints the raw flag strings and the stored display, which may be null, but the defaulted
     * timeouts.
     */
    override fun toString(): String {
        return "GeneralConfig [ " +
                "tipFlag = ${this.tipFlagValue}, " +
                "userInputTimeout = ${getUserInputTimeout()}, " +
                "cardReadingTimeout = ${getCardReadingTimeout()}, " +
                "tipAdjustmentLine = ${this.tipAdjustmentLineValue}, " +
                "multiLanguageDisplay = ${this.multiLanguageDisplayValue}, " +
                "contactReceiptRequiredLimit = ${this.contactReceiptRequiredLimit}, " +
                "contactlessReceiptRequiredLimit = ${this.contactlessReceiptRequiredLimit}, " +
                "unmaskMidTid = ${this.unmaskMidTid}, " +
                "totalAmountReset = ${this.totalAmountReset}]"
    }

    companion object {

        /**
         * Null input returns a domain config with that class's own defaults, not the 30-second and
         * display defaults applied by this class's getters.
         */
        fun toGeneralConfig(remoteGeneralConfig: GeneralConfig?): com.braberix.api.shared.config.domain.GeneralConfig {
            if (remoteGeneralConfig == null) {
                return com.braberix.api.shared.config.domain.GeneralConfig()
            }

            val config = com.braberix.api.shared.config.domain.GeneralConfig()
            // The flag strings are copied raw; conversion to booleans is left to the domain side.
            config.setTipFlag(remoteGeneralConfig.tipFlagValue)
            config.setTipAdjustmentLine(remoteGeneralConfig.tipAdjustmentLineValue)
            config.userInputTimeout = remoteGeneralConfig.getUserInputTimeout()
            config.cardReadingTimeout = remoteGeneralConfig.getCardReadingTimeout()
            // Goes through the getter, so the mapper always receives a non-null display.
            config.setMultiLanguageDisplay(MultiLanguageDisplay.toMultiLanguageDisplay(remoteGeneralConfig.getMultiLanguageDisplay()))
            config.contactReceiptRequiredLimit = remoteGeneralConfig.getContactReceiptRequiredLimit()
            config.contactlessReceiptRequiredLimit = remoteGeneralConfig.getContactlessReceiptRequiredLimit()
            config.unmaskMidTid = remoteGeneralConfig.getUnmaskMidTid()
            config.totalAmountReset = remoteGeneralConfig.getTotalAmountReset()

            return config
        }
    }

}
