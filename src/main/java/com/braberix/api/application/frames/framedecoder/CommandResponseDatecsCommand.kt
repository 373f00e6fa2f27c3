/*
 * Turns the reader's XML reply to a command into a result event. The frame data is decoded with
 * the given charset and parsed into a map, then routed by its topLevelElement to a status,
 * Bluetooth name or EMV configuration report. Any reply that does not match returns false.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.domain.Frame
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.DeviceStatusHelper
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Logger
import com.braberix.api.shared.MapCompat
import com.braberix.api.shared.Parser
import com.braberix.api.shared.TypeOfResult
import com.braberix.api.shared.Util
import java.nio.charset.Charset

internal class CommandResponseDatecsCommand(private val frame: Frame,
                                            private val transactionStatusHandler: TransactionStatusHandler,
                                            private val encoding: Charset,
                                            private val device: Device,
                                            private val eventHandler: EventHandler) : DatecsCommand {

    override fun execute(): Boolean {
        // The in-progress flag is cleared before parsing, so it is cleared even when the reply
        // turns out blank or invalid.
        transactionStatusHandler.setTransactionInProgress(false)

        return handleCommandResponse(frame)
    }

    private fun handleCommandResponse(frame: Frame): Boolean {
        val response = String(frame.getData(), encoding)
        if (Util.isBlank(response)) {
            Logger.info("Error, blank xml in command response")
            return false
        }
        val map = Parser.xmlToMap(response)

        if (map.containsKey("topLevelElement")) {
            // One status object is built from the whole map and passed with every report type
            // below.
            val status = DeviceStatusHelper.createDeviceStatusFromMap(map)

            when (MapCompat.getOrDefault(map, "topLevelElement", "")) {
                "getStatusResponse" -> {
                    eventHandler.reportResult(TypeOfResult.STATUS, "", status, device)
                    return true
                }
                "getBluetoothNameResponse" -> {
                    eventHandler.reportResult(TypeOfResult.BLUETOOTHNAME, "", status, device)
                    return true
                }
                "getReportResponse" ->
                    if (MapCompat.getOrDefault(map, "StatusMessage", "").equals("Success", ignoreCase = true) && map.containsKey("Data")) {
                        eventHandler.reportResult(TypeOfResult.EMVCONFIGURATION, MapCompat.getOrDefault(map, "Data", ""), status, device)
                        return true
                    } else {
                        Logger.info("getReportResponse received but no valid data")
                        return false
                    }
            }
        }
        // Reached when topLevelElement is missing or names an element not matched above.
        Logger.info("Error, invalid xml in command response")
        return false
    }
}
