/*
 * Routes an operation to the Android PaymentEngine according to its type. Each operation is cast
 * to its matching subclass, and the method returns whether the engine accepted it. Some types
 * never reach the engine: update starts UpdateManager, a signature result is simply accepted, log
 * retrieval is refused, and deleting the device config clears the application data. Any other type
 * is logged and refused.
 */
package com.braberix.api.application.operationenqueuer

import com.braberix.api.domain.QueuableConnection
import com.braberix.api.paymentsdk.BraberixApplication
import com.braberix.api.paymentsdk.PaymentEngine
import com.braberix.api.paymentsdk.softwareupdates.UpdateManager
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.CardPanOperation
import com.braberix.api.shared.operations.Operations
import com.braberix.api.shared.operations.PreAuthorizationCaptureOperation
import com.braberix.api.shared.operations.PreAuthorizationIncreaseOperation
import com.braberix.api.shared.operations.PreAuthorizationOperation
import com.braberix.api.shared.operations.PreAuthorizationReversalOperation
import com.braberix.api.shared.operations.PrintOperation
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.operations.RefundReversalOperation
import com.braberix.api.shared.operations.SaleAndTokenizeOperation
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.operations.SaleReversalOperation
import com.braberix.api.shared.operations.TokenizeCardOperation
import com.braberix.api.shared.operations.TokenizedOperation

class AndroidOperationEnqueuer(private val engine: PaymentEngine) : QueuableConnection {
    /**
     * Only one enqueue runs at a time on an instance, so calls from several threads reach the
     * engine one after another.
     */
    @Synchronized
    override fun enqueue(operation: BaseOperation): Boolean {
        val queued: Boolean
        // Each cast depends on operation.type matching the object's real class. A mismatch throws
        // ClassCastException rather than returning false.
        when (operation.type) {
            Operations.sale -> queued = engine.sale(operation as SaleOperation)
            // This reuses engine.sale; the overload is picked by the cast type.
            Operations.saleAndTokenizeCard -> queued = engine.sale(operation as SaleAndTokenizeOperation)
            Operations.refund -> queued = engine.refund(operation as RefundOperation)
            Operations.saleReversal -> queued = engine.reversal(operation as SaleReversalOperation)
            Operations.refundReversal -> queued = engine.reversal(operation as RefundReversalOperation)
            Operations.preAuthorization -> queued = engine.preAuthorization(operation as PreAuthorizationOperation)
            Operations.preAuthorizationIncrease -> queued = engine.preAuthorizationIncrease(operation as PreAuthorizationIncreaseOperation)
            Operations.preAuthorizationCapture -> queued = engine.preAuthorizationCapture(operation as PreAuthorizationCaptureOperation)
            Operations.preAuthorizationReversal -> queued = engine.preAuthorizationReversal(operation as PreAuthorizationReversalOperation)
            Operations.tokenizeCard -> queued = engine.tokenizeCard(operation as TokenizeCardOperation)
            Operations.tokenizedOperation -> queued = engine.tokenizedOperation(operation as TokenizedOperation)
            Operations.cardPan -> queued = engine.cardPan(operation as CardPanOperation)
            Operations.update -> {
                // The outcome of the update is not checked, and the operation is always reported
                // as queued.
                UpdateManager.update()
                queued = true
            }
            // A signature result is reported as queued, but it is not passed on to anything here.
            Operations.signatureResult -> queued = true
            Operations.getLogs -> {
                // Log retrieval always returns false on this path.
                queued = false
            }
            Operations.printReceipt -> queued = engine.printReceipt(operation as PrintOperation)
            // The return value of clearing the application data becomes the result.
            Operations.deleteDeviceConfig -> queued = BraberixApplication.clearApplicationData()
            else -> {
                queued = false
                Logger.info("AndroidOperationEnqueuer -> Operation not supported")
            }
        }
        return queued
    }
}
