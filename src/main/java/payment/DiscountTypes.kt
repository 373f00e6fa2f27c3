/*
 * The order screen's listener for Theme.initialize: the same three reader events as
 * PaymentEventListener under the order screen's names.
 */
package payment

import com.braberix.api.shared.Device
import com.braberix.api.shared.TransactionResult

interface DiscountTypes {
    fun onSwipeCardTip(swipesCardTip: String, showTip: Boolean?)

    fun onStatusChanged(status: String)

    fun onTransactionResult(result: TransactionResult, device: Device)
}
