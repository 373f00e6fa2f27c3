package com.braberix.api.shared

/**
 * A runner that delivers an enriched transaction result to an EnrichedTransactionResult delegate.
 */
class EnrichedTransactionResultRunner(private val transactionResult: TransactionResult) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.EnrichedTransactionResult).enrichedTransactionResult(transactionResult) }
}
