/*
 * Text with blank lines above and an optional split line below, inheriting alignment from
 * TextFlag.
 */
package com.fensaren.data.printer.model

/**
 * The generated equals, hashCode and copy cover only these three constructor fields, not the
 * inherited alignment.
 */
data class TextSetting(
    var blank_line_above: Int = 0,
    var split_line_below: Boolean = false,
    var text: String = ""
) : TextFlag()
