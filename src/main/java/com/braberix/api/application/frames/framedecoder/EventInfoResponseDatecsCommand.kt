/*
 * Decodes a status event from the reader and reports it. The frame data is split into a detail
 * length and detail XML, and the XML fields are merged into the same map. The resulting status
 * updates whether cancel is allowed before the event is raised.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.Parser
import com.braberix.api.shared.ParsingRule
import com.braberix.api.shared.StatusInfoHelper
import com.braberix.api.shared.Util
import java.util.ArrayList

internal class EventInfoResponseDatecsCommand(private val transactionStatusHandler: TransactionStatusHandler,
                                              private val frame: Frame,
                                              private val device: Device,
                                              private val eventHandler: EventHandler) : DatecsCommand {

    override fun execute(): Boolean {
        val statusInfoResponseMap = parseEventInfoResponse(frame)
        val statusInfo = StatusInfoHelper.createStatusInfoFromMap(statusInfoResponseMap)
        // The cancel permission is updated before the event fires, so it already matches this
        // status when listeners are called.
        transactionStatusHandler.isCancelAllowed = statusInfo.isCancelAllowed
        eventHandler.currentTransactionStatus(statusInfo, device)
        return true
    }

    internal fun parseEventInfoResponse(frame: Frame): Map<String, String> {
        val eftRules = ArrayList<ParsingRule>()
        eftRules.add(ParsingRule.EFT_DETAIL_DATA_LENGTH)
        eftRules.add(ParsingRule.EFT_DETAIL_DATA)
        val map = EftCommandParser.magicParser(eftRules, frame.getData())
        val xmlData = map[ParsingRule.EFT_DETAIL_DATA.getName()]
        if (Util.isNotBlank(xmlData)) {
            // putAll lets XML fields replace any earlier parsed entries with the same key.
            map.putAll(Parser.xmlToMap(xmlData!!))
        }
        // Written last, so the frame's own status value overrides any StatusCode field coming from
        // the XML.
        map["StatusCode"] = frame.status.value.toString()
        return map
    }
}
