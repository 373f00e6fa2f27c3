/*
 * Writes a Track2Data as an XML element named track2Data holding its unpadded characters, then
 * passes that char array to obliviate.
 */
package com.braberix.api.shared.tlv

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator
import javax.xml.namespace.QName

class Track2DataSerializer : StdSerializer<Track2Data>(Track2Data::class.java) {
	override fun serialize(value: Track2Data?,
	                       gen: JsonGenerator?,
	                       provider: SerializerProvider?) {
		// Throws ClassCastException for non-XML generators. With a null value, only the h2 call
		// runs.
		gen as ToXmlGenerator
		gen.setNextName(QName("", "track2Data"))
		value?.getValidatedTrack2DataWithouthPadding()?.let {
			gen.writeString(it, 0, it.size)
			it.obliviate()
		}
	}
}
