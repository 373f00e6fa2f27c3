package com.braberix.api.shared

class ErrorOnDatecsReaderRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as InternalEvents.BluetoothReconnectionThread).errorOnDatecsReader() }
}
