package com.braberix.api.shared

/**
 * Transaction elapse time
 */
enum class TransactionElapse {
    /**
     * Transaction initialization
     */
    TransactionInitialization,

    /**
     * Smart card time
     */
    SmartCardProcessing,

    /**
     * Server processing
     */
    ServerTime,

    /**
     * Transaction wrapping up
     */
    EndOfTransaction,

    /**
     * Total time
     */
    TotalTransactionTime
}
