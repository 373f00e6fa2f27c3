/*
 * What a checkout hears from the card reader while Theme runs an operation: the reader's prompt
 * (with whether the operation is still in progress), connection status text, and the end of the
 * transaction with its result.
 */
package payment

import com.braberix.api.shared.Device
import com.braberix.api.shared.TransactionResult

abstract class PaymentEventListener {
    abstract fun onEndOfTransaction(result: TransactionResult, device: Device)

    abstract fun onStatusUpdate(status: String)

    abstract fun onSwipeCardTip(swipesCardTip: String, inProgress: Boolean?)
}
