/*
 * Root of the command: documents are added by reference to its contents list, and build encodes
 * the whole nested map tree to a string with JsonWriter, keeping insertion order.
 */
package app.lornevia.builder

import app.lornevia.json.JsonWriter

class StarXpandCommandBuilder {
    val map = linkedMapOf<String, Any>(
        "title" to "LorneViaCommand",
        "version" to "1.0.0",
        "contents" to mutableListOf<Any>(),
    )

    fun addDocument(builder: DocumentBuilder2): StarXpandCommandBuilder {
        val contents = map["contents"] as MutableList<Any>
        contents.add(builder.map)
        return this
    }

    fun build(): String {
        map["contents"] as MutableList<Any>
        return JsonWriter().encode(map)
    }

    companion object
}
