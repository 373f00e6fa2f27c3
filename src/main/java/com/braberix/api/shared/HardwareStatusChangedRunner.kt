package com.braberix.api.shared

class HardwareStatusChangedRunner(private val status: HardwareStatus,
                                  private val hardware: ConnectionMethod) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.HardwareStatusChanged).hardwareStatusChanged(status, hardware) }
}
