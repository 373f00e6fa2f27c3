/*
 * Parses a JSON string into a reified model type and returns null when parsing fails.
 */
package com.braberix.api.shared

import java.io.IOException

class ClassParser {

    inline fun <reified T> parseJsonObj(requestObj: String): T? {
        // An IOException is logged and turns into null; other exceptions reach the caller.
        try {
            return ConverterUtil.getModelObjectFromJSON(requestObj, T::class.java)
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : $e")
        }
        return null
    }

}
