/*
 * Gson adapter that converts Acquirer entries to and from their integer value, mapping JSON null
 * to Kotlin null in both directions.
 */
package com.fensaren.data.pay.pax_si.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class AcquirerAdapter : TypeAdapter<Acquirer?>() {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): Acquirer? {
        // Consume the null token so the reader advances, since nextInt would fail on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val intValue = reader.nextInt()

        // This is a linear search of the entries, and an integer matching no entry throws instead
        // of returning null.
        return Acquirer.entries.find { it.value == intValue }
            ?: throw IllegalArgumentException("Unknown Acquirer value: $intValue")
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Acquirer?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value.value as Number)
        }
    }
}
