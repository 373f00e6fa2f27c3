/*
 * Maps PaymentsLink to and from a bare JSON integer for Gson: writing emits the entry's value, and
 * reading returns the entry whose value matches.
 */
package com.fensaren.data.pay.pax_si.model

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class PaymentsLinkAdapter : TypeAdapter<PaymentsLink?>() {

    override fun write(out: JsonWriter, value: PaymentsLink?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value.value as Number)
        }
    }

    override fun read(`in`: JsonReader): PaymentsLink? {
        // A JSON null is consumed before returning, so the reader moves past it.
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        val intValue = `in`.nextInt()
        return PaymentsLink.entries.find { it.value == intValue }
            ?: throw IllegalArgumentException("Unknown PaymentsLink value: $intValue")
    }

}
