/*
 * Starts a card PAN read for a cloud request. It reports the transaction start to the event
 * handler, then asks the delegate to read the card with the prebuilt options.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.Options

class CardPanCloudOperationCommand(
    private val options: Options,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        eventHandler.transactionStarted(TransactionType.CARD_PAN)
        Logger.info("CLOUD - Received cloud cardPan")
        // Returns only whether the delegate accepted the operation. No amount or currency is
        // checked or reported.
        return delegate.cardPan(options).operationStarted
    }

}
