/*
 * Parses event data as JSON into a CloudFinancialRequest and passes back the nullable result of
 * ConverterUtil unchanged.
 */
package com.braberix.api.cloud.infrastructure.pusher.listeners

import com.braberix.api.cloud.domain.FinancialEventParser
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest
import com.braberix.api.shared.ConverterUtil

internal class PusherFinancialEventParser : FinancialEventParser<CloudFinancialRequest> {
    override fun parseEvent(data: String): CloudFinancialRequest? {
        return ConverterUtil.getModelObjectFromJSON(data, CloudFinancialRequest::class.java)
    }
}
