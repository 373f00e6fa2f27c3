/*
 * What a device family's SDK setup hands to the command and query subscribers: its connection
 * manager, the operation senders, the hardware monitor and the device searchers.
 */
package com.braberix.api.application.connectionprovider

import com.braberix.api.HardwareMonitor
import com.braberix.api.application.ConnectionManager
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.application.operationsender.PrintingOperationSender
import com.braberix.api.application.operationsender.StoppingOperationSender
import com.braberix.api.domain.AsyncDevicesSearcher
import com.braberix.api.domain.SyncDevicesSearcher

interface ConnectionManagerProvider {
    val connectionManager: ConnectionManager
    val genericOperationSender: OperationSender
    val printingOperationSender: PrintingOperationSender
    val stoppingOperationSender: StoppingOperationSender
    val hardwareMonitor: HardwareMonitor
    val listDevicesSynchronous: SyncDevicesSearcher
    val listDevicesAsync: AsyncDevicesSearcher
}
