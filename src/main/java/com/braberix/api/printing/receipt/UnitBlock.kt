/*
 * Describes one unit entry of a receipt, with a label, an alignment and a tag, and leaves out null
 * fields in Jackson output. The companion function converts lists of these into the shared receipt
 * UnitBlock type, copying them field by field.
 */
package com.braberix.api.printing.receipt

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.receipt.TextAlign

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * The unit block to be used in a receipt
 *
 */
@JacksonXmlRootElement(localName = "unit")
@JsonInclude(JsonInclude.Include.NON_NULL)
class UnitBlock {

    @field:JacksonXmlProperty(isAttribute = true)
    var label: String? = null

    @field:JacksonXmlProperty(isAttribute = true)
    var align: TextAlign? = null

    @field:JacksonXmlProperty(isAttribute = true, localName = "key")
    var tag: String? = null

    /**
     * The tag is not included in this text.
     */
    override fun toString(): String {
        return "UnitBlock [label = $label, align = $align]"
    }

    companion object {

        /**
         * Null input returns null and an empty list returns an empty list. Otherwise each entry
         * becomes a new shared UnitBlock in the same order, and the result is returned as a
         * read-only list.
         */
        fun toUnitBlocks(remoteUnitBlocks: List<UnitBlock>?): List<com.braberix.api.shared.receipt.UnitBlock>? {
            remoteUnitBlocks ?: return null

            return mutableListOf<com.braberix.api.shared.receipt.UnitBlock>().apply {
                remoteUnitBlocks.forEach {
                    val unitBlock = com.braberix.api.shared.receipt.UnitBlock()
                    unitBlock.label = it.label
                    unitBlock.align = it.align
                    unitBlock.tag = it.tag
                    add(unitBlock)
                }
            }.toList()
        }
    }

}
