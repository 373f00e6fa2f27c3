/*
 * Receipt body holding its lines; unknown JSON properties are ignored on deserialization.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Body {
    @JacksonXmlProperty(localName = "line")
    var lines: MutableList<Line>? = null
}
