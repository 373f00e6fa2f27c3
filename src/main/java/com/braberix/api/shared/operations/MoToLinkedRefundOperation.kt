/*
 * Refund linked to an earlier transaction by its ID alone, with no amount, yet it reports the same
 * moToRefund kind as MoToRefundOperation.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.options.MoToOptions

open class MoToLinkedRefundOperation(
    originalTransactionId: String,
    options: MoToOptions = MoToOptions()
) : OperationWithTransactionId(originalTransactionId, options) {
    override val type: Operations get() = Operations.moToRefund
}
