/*
 * Writes EmvData as an emvData XML element holding the concatenated hex of all its tags, then
 * overwrites the char array so the hex copy does not linger.
 */
package com.braberix.api.shared.tlv

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import javax.xml.namespace.QName

class EmvDataSerializer : StdSerializer<EmvData>(EmvData::class.java) {
    override fun serialize(
        value: EmvData?,
        gen: JsonGenerator?,
        provider: SerializerProvider?
    ) {
        (gen as ToXmlGenerator).setNextName(QName("", "emvData"))

        if (value != null) {
            val chars = value.createHexEmvData()

            if (chars != null) {
                gen.writeString(chars, 0, chars.size)
                chars.obliviate()
            }
        }
    }
}
