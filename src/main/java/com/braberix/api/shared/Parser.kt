/*
 * Converts between flat string maps and XML. mapToXML writes one element per map entry, optionally
 * inside a parent tag and after a UTF-8 prolog. xmlToMap returns a string map and logs errors
 * instead of throwing.
 */
package com.braberix.api.shared

import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import java.io.ByteArrayInputStream
import java.nio.charset.Charset

object Parser {

    /**
     * Formats string from a map
     */
    @JvmStatic
    @JvmOverloads
    fun mapToXML(parentTag: String? ,map: Map<String, Any>?, addProlog: Boolean = true): String {
        val result = StringBuilder()
        if (addProlog) {
            result.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>")
        }
        if (parentTag != null) {
            result.append("<").append(parentTag).append(">")
        }
        if (map != null) {
            map.entries.forEach { entry ->
                val key = entry.key
                val value = entry.value
                // Each value is written with its toString and no nesting. With addProlog false,
                // parentTag "a" and map {x=1}, the result is <a><x>1</x></a>.
                result.append("<").append(key).append(">").append(value).append("</").append(key).append(">")
            }
        }
        if (parentTag != null) {
            result.append("</").append(parentTag).append(">")
        }
        return result.toString()
    }

    @JvmStatic
    fun xmlToMap(xml: String): Map<String, String> {
        val result = HashMap<String, String>()
        val input = ByteArrayInputStream(xml.toByteArray(Charset.availableCharsets()["UTF-8"]!!))
        try {
            // The root element's name is kept under topLevelElement, each element's text under its name.
            val parser = Xml.newPullParser()
            parser.setInput(input, "UTF-8")
            var tag: String? = null
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        tag = parser.name
                        if (parser.depth == 1) result["topLevelElement"] = parser.name
                    }
                    XmlPullParser.TEXT -> if (tag != null && !parser.isWhitespace) result[tag] = parser.text
                    XmlPullParser.END_TAG -> tag = null
                }
            }
        } catch (e: Exception) {
            // Any exception is logged at Debug level and swallowed, so callers always get a map
            // back.
            Logger.log(LogLevel.Debug, "Unable to parse from Xml to map " + e.message)
        }
        return result
    }
}
