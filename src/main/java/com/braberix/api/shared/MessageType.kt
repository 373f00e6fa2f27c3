/*
 * Names message kinds for cancellations, timeouts, card and kernel failures, host, configuration
 * and status-service problems, and unsupported features or currencies.
 */
package com.braberix.api.shared

/**
 * With no fields, each constant carries only its name and ordinal. Inserting one mid-list shifts
 * the ordinals of all that follow, and valueOf needs the exact name, so renaming a constant breaks
 * any lookup by string.
 */
enum class MessageType {

    USER_CANCELLED,

    SYSTEM_TIMEOUT,

    READ_CARD_CANCELLED,

    MSR_TIMEOUT,

    /**
     * User pressed Cancel after card detection
     */
    USER_CANCELLED_AFTER_CARD_DETECTION,

    /**
     * Default message when none of the rules match
     */
    DEFAULT_MESSAGE,

    /**
     * An ErrorException that means the operation is not supported by the product yet
     */
    TOKENIZE_NOT_SUPPORTED,

    /**
     * The transaction has been declined by the acquirer/issuer.
     * This is an ErrorException that can be generated during the authorization or completion of a transaction.
     */
    TRANSACTION_DECLINED,

    /**
     * This error can be generated during validations because the card/application is blocked
     */
    CARD_DENIED,

    /**
     * When there is a timeout asking the customer for a PIN/CVM, signature...
     */
    USER_INPUT_TIMEOUT,

    /**
     * The value has been truncated according to the text limit on the body due to a problem encountered during translation.
     * The fallback language has been used.
     */
    TEXT_LIMIT_FALLBACK_MSG,

    AID_SELECTION_TIMEOUT,

    FEATURE_NOT_SUPPORTED,

    KERNEL_NOT_INITIALIZED,

    CARD_KERNEL_ERROR,

    READ_CARD_ERROR,

    EX_UNKNOWN_HOST,

    UNABLE_TO_LOAD_CONFIG_PARAM,

    TRANSACTION_STATUS_SERVICE_NOT_AVAILABLE,

    CURRENCY_NOT_SUPPORTED,

    TRANSACTION_NOT_FOUND,

    /**
     * The payment method requested by the initiateTransaction is not accepted
     */
    CARD_NOT_ACCEPTED,

    /**
     * The card has already reached the limit of free installments.
     */
    MAXIMUM_AMOUNT_EXCEEDED,

    /**
     * The card has already reached the limit of free installments.
     */
    MAXIMUM_AMOUNT_EXCEEDED_BY_PAN,

    /**
     * Card cannot be used for payment because it is expired.
     */
    EXPIRED_CARD,

    /**
     * Card cannot be used for payment because it is prepaid.
     */
    PREPAID_CARD
}
