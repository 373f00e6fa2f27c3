package com.braberix.api.shared

/**
 * Convert a JSONify object to a JSON string
 */
public fun JSONify.toJson(): String = ConverterUtil.convertToJSON(this, prettyPrint = false)

/**
 * Convert a JSONify object to a JSON string text
 */
public fun JSONify.toJsonText(): String = this.toJson()
