/*
 * Runs a cloud card tokenization. execute announces TOKENIZE_CARD with no amount or currency, logs
 * the request and returns whether the Hapi delegate started tokenizeCard with the given options.
 * It has no precondition, so every call reaches the delegate.
 */
package com.braberix.api.cloud.application.cloudoperations

import com.braberix.api.Hapi
import com.braberix.api.cloud.domain.CloudOperationCommand
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.Options

internal class TokenizeCardCloudOperationCommand(
    private val options: Options,
    private val eventHandler: EventHandler,
    private val delegate: Hapi
) : CloudOperationCommand {
    override fun execute(): Boolean {
        eventHandler.transactionStarted(TransactionType.TOKENIZE_CARD)
        Logger.info("CLOUD - Received cloud tokenizeCard")
        return delegate.tokenizeCard(options).operationStarted
    }
}
