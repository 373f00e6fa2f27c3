/*
 * The body section of a receipt template: its lines.
 */
package com.braberix.api.shared.receipt

class Body {
    var lines: MutableList<Line>? = null
}
