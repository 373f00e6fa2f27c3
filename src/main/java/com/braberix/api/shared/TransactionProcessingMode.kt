package com.braberix.api.shared

/**
 * Transaction processing mode
 */
enum class TransactionProcessingMode {
    /**
     * Online sale
     */
    ONLINE,

    /**
     * Store and forward sale
     */
    STORE_AND_FORWARD
}
