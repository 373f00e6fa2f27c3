package com.braberix.api.shared

class DeviceDiscoveryFinishedRunner(private val devices: List<Device>) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.DeviceDiscoveryFinished).deviceDiscoveryFinished(devices) }
}
