/*
 * Receipt footer with its lines plus an optional signature string; unknown JSON properties are
 * ignored.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import g2.ElementName

@JsonIgnoreProperties(ignoreUnknown = true)
class Footer {
    @ElementName(localName = "line")
    var lines: MutableList<Line>? = null

    var signature: String? = null
}
