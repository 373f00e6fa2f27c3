/*
 * Receipt header holding its lines; unknown JSON properties are ignored on deserialization.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import g2.ElementName

@JsonIgnoreProperties(ignoreUnknown = true)
class Header {
    @ElementName(localName = "line")
    var lines: MutableList<Line>? = null
}
