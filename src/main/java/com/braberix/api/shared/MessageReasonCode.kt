/*
 * Pairs each message reason with its four-digit code string and finds the constant that matches a
 * given code.
 */
package com.braberix.api.shared

/**
 * The code property is the only link to the numeric value, and declaration order is not numeric:
 * 4002 comes after 4352.
 */
enum class MessageReasonCode(val code: String) {

    /**
     * 4000 Customer cancellation.
     * The Customer has requested a reversal of the transaction. If the customer changes their mind, they can resubmit the transaction.
     */
    CUSTOMER_REVERSAL("4000"),

    /**
     * 4021 System timeout.
     * A timeout has occurred during the transaction process. If known, the transaction can be re-submitted. If not known, the transaction should be checked for status.
     */
    SYSTEM_TIMEOUT("4021"),

    /**
     * 4351 Premature removal of chip card in a chip-enabled card reader.
     * The user has not left the card inserted long enough for the card to be processed.
     */
    PREMATURE_CHIP_CARD_REMOVAL("4351"),

    /**
     * 4352 Decline by chip card but approval by issuer.
     * The chip card has declined the transaction (due to card settings), but the issuer has approved the Transaction.
     */
    CHIP_CARD_DECLINES_BUT_ISSUER_APPROVES("4352"),

    /**
     * 4002 Suspected malfunction.
     */
    SUSPECTED_MALFUNCTION("4002"),

    /**
     * 4353 Timeout during cardholder signature verification.
     * The customer did not leave their signature on the terminal within the time allocated.
     */
    SIGNATURE_TIMEOUT("4353"),

    /**
     * The customer has cancelled the transaction during entry of the signature.
     * 4580 Transaction completed unsuccessfully. Please try again.
     * Failed to converte the signature data.
     */
    PROCESSING_ERROR("4580"),

    /**
     * 4354 Merchant reversal of transaction.
     * The merchant has cancelled the transaction after the customer has signed. If the customer wishes to proceed, they may re-submit the transaction.
     * Decline by the merchant after the customer has entered their signature (merchant prompted decline from EOSH)
     */
    MERCHANT_REVERSAL_OR_SIGNATURE_DECLINED("4354")
    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ;

    companion object {
        /**
         * Scans values() in declaration order and returns the first constant whose code equals the
         * input exactly, so "9999" or " 4021" gives null.
         */
        fun getMessageReasonCodeByCode(value: String): MessageReasonCode? {
            for (msgReason in MessageReasonCode.values()) {
                if (value == msgReason.code) return msgReason
            }
            // Callers must handle null, since there is no fallback constant.
            return null
        }
    }
}
