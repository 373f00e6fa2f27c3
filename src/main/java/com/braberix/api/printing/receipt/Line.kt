/*
 * Receipt line read from a template, carrying text, label, font, style, alignment, separator, key
 * and units; null properties are left out when it is written as JSON. toLines copies a list of
 * these into the shared receipt Line type.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.receipt.FontSize
import com.braberix.api.shared.receipt.FontStyle
import com.braberix.api.shared.receipt.SeparatorStyle
import com.braberix.api.shared.receipt.TextAlign
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JacksonXmlRootElement(localName = "line")
class Line {
    @JacksonXmlProperty(isAttribute = true)
    var label: String? = null

    @JacksonXmlText
    var text: String? = null

    @JacksonXmlProperty(isAttribute = true)
    var font: FontSize? = null

    @JacksonXmlProperty(isAttribute = true)
    var style: FontStyle? = null

    @JacksonXmlProperty(isAttribute = true)
    var align: TextAlign? = null

    @JacksonXmlProperty(isAttribute = true)
    var separator: SeparatorStyle? = null

    @JacksonXmlProperty(isAttribute = true, localName = "key")
    var tag: String? = null

    @JacksonXmlProperty(localName = "unit")
    var unitList: MutableList<UnitBlock>? = null
        get() {
            return field ?: ArrayList()
        }

    companion object {
        /**
         * Null input gives null and an empty list gives an empty list; each line's fields are
         * copied one to one, with units converted by UnitBlock.toUnitBlocks.
         */
        fun toLines(remoteLines: MutableList<Line>?): MutableList<com.braberix.api.shared.receipt.Line>? {
            if (remoteLines == null) {
                return null
            }


            val lines = ArrayList<com.braberix.api.shared.receipt.Line>()

            for (remote in remoteLines) {
                val newLine: com.braberix.api.shared.receipt.Line = com.braberix.api.shared.receipt.Line()
                newLine.font = remote.font
                newLine.style = remote.style
                newLine.align = remote.align
                newLine.separator = remote.separator
                newLine.tag = remote.tag
                newLine.unitList = UnitBlock.toUnitBlocks(remote.unitList)
                newLine.text = remote.text
                newLine.label = remote.label

                lines.add(newLine)
            }

            return lines.toMutableList()
        }
    }
}
