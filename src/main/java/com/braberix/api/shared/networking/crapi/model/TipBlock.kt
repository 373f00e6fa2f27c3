/*
 * Tip block model with a block number and an option, both kept as strings; unknown JSON properties
 * are ignored when reading.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "tipBlock")
class TipBlock {

    var blockNo: String? = null
    var option: String? = null
    override fun toString(): String {
        return "TipBlock [blockNo = " + blockNo + ", option = " + option + "]"
    }
}
