/*
 * The header section of a receipt template: its lines.
 */
package com.braberix.api.shared.receipt

class Header {
    var lines: MutableList<Line>? = null
}
