package com.braberix.api.shared

class FinishWithoutCardOperationRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.DependantOperation).finishWithoutCardOperation() }
}
