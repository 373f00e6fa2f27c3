package com.braberix.api.shared

class DeviceLogsReadyRunner(private val logs: String,
                            private val device: Device) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.DeviceLogsReady).deviceLogsReady(logs, device) }
}
