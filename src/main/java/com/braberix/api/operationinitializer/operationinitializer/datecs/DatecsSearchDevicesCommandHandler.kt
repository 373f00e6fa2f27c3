/*
 * Handles a device search command for Datecs terminals. The command's search method is passed to
 * the searcher, and success is returned as soon as that call returns, so the result says nothing
 * about which devices were found.
 */
package com.braberix.api.operationinitializer.operationinitializer.datecs

import com.braberix.api.infraestructure.devicessearcher.DatecsAsyncDevicesSearcher
import com.braberix.api.operationinitializer.commands.SearchDevicesCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

class DatecsSearchDevicesCommandHandler(
    private val datecsAsyncDevicesSearcher: DatecsAsyncDevicesSearcher
) : SyncCommandHandler<SearchDevicesCommand> {
  override fun invoke(eventPayload: SearchDevicesCommand): OperationStartResult {

    datecsAsyncDevicesSearcher.searchDevices(eventPayload.method)

    return OperationStartResult(true, "", "")
  }
}
