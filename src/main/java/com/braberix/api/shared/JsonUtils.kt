/*
 * JSON text of SDK objects for logs and callers: toJson on one line, toJsonText indented.
 */
package com.braberix.api.shared

object JsonUtils {
    @JvmStatic
    fun toJson(data: Any?): String = ConverterUtil.convertToJSON(data)

    @JvmStatic
    fun toJsonText(data: Any?): String = ConverterUtil.convertToJSON(data, pretty = true)
}
