package com.braberix.api.shared

/**
 * Represents status of transactions that are in the SAF queue.
 */
enum class SafTransactionStatus {
    /**
     * Transaction is stored locally and waits to be sent
     */
    STORED,

    /**
     * Transaction was successfully sent to payment gateway
     */
    SUCCEEDED,

    /**
     * Transaction was sent but was unsuccessful
     */
    FAILED,

    /**
     * Transaction was reversed
     */
    REFUNDED,

    /**
     * Transaction is cancelled
     */
    CANCELLED,

    /**
     * Transaction is captured
     */
    CAPTURED,

    /**
     * Transaction status on acquirer server is pending.
     */
    IN_PROGRESS,

    /**
     * Transaction reference was not found on the acquirer
     */
    NOT_FOUND
}
