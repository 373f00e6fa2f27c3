/*
 * One line of a receipt template: a label or text or a value key, its font, style, alignment and
 * separator, or a row of unit columns.
 */
package com.braberix.api.shared.receipt

class Line {
    var label: String? = null
    var text: String? = null
    var font: FontSize? = null
    var style: FontStyle? = null
    var align: TextAlign? = null
    var separator: SeparatorStyle? = null
    var tag: String? = null
    var unitList: List<UnitBlock>? = null
}
