/*
 * Receipt footer with its lines plus an optional signature string; unknown JSON properties are
 * ignored.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Footer {
    @JacksonXmlProperty(localName = "line")
    var lines: MutableList<Line>? = null

    var signature: String? = null
}
