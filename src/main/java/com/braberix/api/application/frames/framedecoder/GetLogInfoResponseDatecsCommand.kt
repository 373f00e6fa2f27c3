/*
 * Handles the reader's reply carrying its log text. The log string is taken from the frame data
 * and handed to the event handler for this device, and the transaction is then marked as no longer
 * in progress.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ParsingRule

class GetLogInfoResponseDatecsCommand(
    private val eventHandler: EventHandler,
    private val transactionStatusHandler: TransactionStatusHandler,
    private val frame: Frame,
    private val device: Device,
) : DatecsCommand {

    override fun execute(): Boolean {
        eventHandler.deviceLogsReady(parseLogResponse(frame), device)
        transactionStatusHandler.setTransactionInProgress(false)
        return true
    }

    internal fun parseLogResponse(frame: Frame): String {

        val parsingRules = ArrayList<ParsingRule>()
        parsingRules.add(ParsingRule.LOGGING_INFO_LENGTH)
        parsingRules.add(ParsingRule.LOGGING_INFO)
        val deviceLogs = EftCommandParser.magicParser(parsingRules, frame.getData())
        // A missing or null LOGGING_INFO entry yields an empty string rather than null.
        return deviceLogs[ParsingRule.LOGGING_INFO.getName()] ?: ""
    }

}
