/*
 * Lists the causes a stored-transaction forwarding attempt can fail with.
 */
package com.braberix.api.shared.storeandforward

enum class ForwardingTransactionErrorReason {
    NETWORK_ERROR,
    CORRUPTED_TRANSACTION,
    FAILED_FORWARDING_TRANSACTION
}
