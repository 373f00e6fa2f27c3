package com.braberix.api.shared

class NetworkStatusChangedRunner(private val networkStatus: NetworkStatus,
                                 private val device: Device) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.NetworkStatusChanged).networkStatusChanged(networkStatus, device) }
}
