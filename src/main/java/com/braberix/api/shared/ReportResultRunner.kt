/*
 * Carries a result type, report text, device status and device, and builds a Runnable that
 * delivers all four to a ReportResult delegate.
 */
package com.braberix.api.shared

class ReportResultRunner(private val type: TypeOfResult, private val report: String, private val status: DeviceStatus, private val device: Device)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.ReportResult).reportResult(type, report, status, device)
    }
}
