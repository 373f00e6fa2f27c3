package com.braberix.api.domain

import com.braberix.api.shared.operations.BaseOperation

/**
 * Accepts an operation for the payment device and tells whether it was taken.
 */
interface QueuableConnection {
    fun enqueue(operation: BaseOperation): Boolean
}
