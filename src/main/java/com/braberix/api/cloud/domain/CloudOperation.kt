/*
 * Identifies a cloud operation by operation type, uuid and transaction id, and carries the command
 * attached to it.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.operations.Operations

class CloudOperation(
    val operation: Operations,
    val uuid: String,
    val transactionId: String,
    val cloudOperationCommand: CloudOperationCommand,
) {
    /**
     * Equality uses only operation, uuid and transactionId; two instances differing only in
     * cloudOperationCommand compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as CloudOperation

        if (operation != other.operation) return false
        if (uuid != other.uuid) return false
        if (transactionId != other.transactionId) return false

        return true
    }

    /**
     * Combines the same three fields with the usual 31 multiplier, keeping hashCode consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = operation.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + transactionId.hashCode()
        return result
    }

}
