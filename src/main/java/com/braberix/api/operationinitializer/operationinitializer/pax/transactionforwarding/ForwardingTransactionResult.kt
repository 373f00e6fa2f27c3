/*
 * Outcome of forwarding one stored transaction, chosen from the upload response.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.transactionforwarding

enum class ForwardingTransactionResult {
    SUCCESS, FAILED, CORRUPTED_TRANSACTION, NETWORK_ERROR
}
