/*
 * Wraps documents in the top-level LorneViaCommand map and serializes it to JSON through
 * IndentedJsonWriter.
 */
package printer

import json.IndentedJsonWriter

class StarXpandCommandBuilder {
    private val data = linkedMapOf<String, Any>(
        "title" to "LorneViaCommand",
        "version" to "1.0.0",
        "contents" to ArrayList<Any>(),
    )

    fun addDocument(builder: DocumentBuilder): StarXpandCommandBuilder {
        (data["contents"] as MutableList<Map<String, Any>>).add(builder.getData())
        return this
    }

    fun toJson(): String {
        // contents must still be a list before serializing
        val contents = data["contents"] as MutableList<Map<String, Any>>
        return IndentedJsonWriter().formatMap(data)
    }

    companion object
}
