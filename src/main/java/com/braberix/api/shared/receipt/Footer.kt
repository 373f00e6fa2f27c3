/*
 * The footer section of a receipt template: its lines and the signature text.
 */
package com.braberix.api.shared.receipt

class Footer {
    var lines: MutableList<Line>? = null
    var signature: String? = null
}
