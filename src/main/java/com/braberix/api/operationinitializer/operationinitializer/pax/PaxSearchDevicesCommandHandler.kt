/*
 * Answers a device search on PAX terminals without searching. The single device given at
 * construction is reported straight away as the finished discovery result, and success is
 * returned.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax

import com.braberix.api.operationinitializer.commands.SearchDevicesCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

class PaxSearchDevicesCommandHandler(
  device: Device,
  private val eventHandler: EventHandler
) : SyncCommandHandler<SearchDevicesCommand> {

  /**
   * Built once, so every search reports the same one-item list.
   */
  private val devices = listOf(device)

  override fun invoke(eventPayload: SearchDevicesCommand): OperationStartResult {
    eventHandler.deviceDiscoveryFinished(devices)

    return OperationStartResult(true, "", "")
  }
}
