package com.braberix.api.shared

class ErrorOnQueueReaderRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.BluetoothReconnectionThread).errorOnQueueReader() }
}
