/*
 * Routes each MoTo operation to its matching transaction object and starts it, passing the shared
 * EventHandler instance and the ecommerce client. Transactions that need a screen take the current
 * activity from ActivityProvider, and when there is none they are skipped without any report.
 * Every start method returns true whether or not a transaction was started.
 */
package com.braberix.api.moto

import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.networking.ecommapi.EcommApiClientInterface
import com.braberix.api.shared.operations.MoToLinkedRefundOperation
import com.braberix.api.shared.operations.MoToPreauthorizationOperation
import com.braberix.api.shared.operations.MoToRefundOperation
import com.braberix.api.shared.operations.MoToSaleOperation
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.braberix.api.shared.options.InternalMoToOptions
import com.braberix.api.shared.options.MoToOptions

class MoToTransactionsManager(
    val api: EcommApiClientInterface,
    val avsConfigurationStatus: AVSConfigurationStatus,
) {

    var amount: String? = null
        private set
    var currency: String? = null
        private set
    val eventHandler: EventHandler = EventHandler.getInstance()

    /**
     * Overloads are resolved by static type: a MoToLinkedRefundOperation gets a linked refund,
     * while any other operation with amount, currency and transaction id gets the automatic linked
     * refund.
     */
    fun startAutomaticRefund(operation: MoToLinkedRefundOperation): Boolean {

        MotoLinkedRefundTransaction(eventHandler, operation, api).start()

        return true
    }

    fun startAutomaticRefund(operation: OperationWithAmountCurrencyAndTransactionId): Boolean {

        MotoAutomaticLinkedRefundTransaction(eventHandler, operation, api).start()

        return true
    }

    /**
     * Only this path and the refund and card-entry sale paths pass the AVS status on to their
     * transactions.
     */
    fun startMoToPreauthorization(operation: MoToPreauthorizationOperation): Boolean {
        ActivityProvider.getCurrentActivity()?.let {

            MotoPreauthorizationTransaction(it, eventHandler, operation, api, avsConfigurationStatus).start()
        }
        return true
    }

    fun startMoToRefund(operation: MoToRefundOperation): Boolean {
        ActivityProvider.getCurrentActivity()?.let {

            MotoRefundTransaction(it, eventHandler, operation, api, avsConfigurationStatus).start()
        }
        return true
    }

    /**
     * Unlike the other starters, this one takes raw fields and InternalMoToOptions instead of an
     * operation object, and needs no activity.
     */
    fun startMoToReversal(
        amount: String?,
        currency: String?,
        originalTransactionId: String?,
        options: InternalMoToOptions
    ): Boolean {

        MotoReversalTransaction(eventHandler, amount, currency, originalTransactionId, options, api).start()

        return true
    }

    fun startMoToSale(operation: MoToSaleOperation): Boolean {
        // The token path is used only when the options are MoToOptions with a non-empty cardToken.
        // A null or empty token, or any other options type, falls back to the card-entry sale,
        // which needs a current activity.
        if (operation.options is MoToOptions && (operation.options as? MoToOptions)?.cardToken.isNullOrEmpty().not()) {
            MotoSaleTransactionWithToken(eventHandler, operation, api).start()
        } else {
            ActivityProvider.getCurrentActivity()?.let {
                MotoSaleTransaction(it, eventHandler, operation, api, avsConfigurationStatus).start()
            }
        }
        return true
    }

}
