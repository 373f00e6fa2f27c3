/*
 * Holds mutable line layout settings, defaulting to zero sizes, zero offset and left alignment.
 */
package com.fensaren.hardware.common

import com.fensaren.hardware.common.enums.Align

data class LineStyle(
    var width: Int = 0,
    var height: Int = 0,
    var align: Align = Align.LEFT,
    var posX: Int = 0,
    var lineSpace: Int = 0,
    var format: Int = 0
)
