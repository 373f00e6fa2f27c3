/*
 * XML "fault" element with a code, a reason and detail entries. Unknown elements are ignored. Its
 * Mapper converts it into the domain Fault, passing the details through Detail.Mapper.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "fault")
class Fault {
    var code: String? = null
    var reason: String? = null
    var details: List<Detail>? = null

    companion object Mapper {
        /**
         * Null input gives null output instead of an empty Fault, so callers can tell that no
         * fault was present.
         */
        fun toFault(remoteFault: Fault?): com.braberix.api.shared.config.domain.Fault? {
            if (remoteFault == null) {
                return null
            }
            val fault = com.braberix.api.shared.config.domain.Fault()
            fault.code = remoteFault.code
            fault.reason = remoteFault.reason
            fault.details = Detail.Mapper.toDetails(remoteFault.details)
            return fault
        }
    }
}
