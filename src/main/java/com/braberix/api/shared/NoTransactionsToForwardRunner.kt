package com.braberix.api.shared

class NoTransactionsToForwardRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.StoredTransactionsForwardingStatus).noTransactionsToForward() }
}
