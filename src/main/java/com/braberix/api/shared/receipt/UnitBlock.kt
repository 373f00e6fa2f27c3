/*
 * One column of a receipt template line: a label or a value key, and its alignment.
 */
package com.braberix.api.shared.receipt

class UnitBlock {
    var label: String? = null
    var align: TextAlign? = null
    var tag: String? = null
}
