package com.braberix.api.shared

class EnrichRunner(private val transactionResult: TransactionResult,
                   private val customDataCallback: CustomDataCallback) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.TransactionResultEnricher).enrich(transactionResult, customDataCallback) }
}
