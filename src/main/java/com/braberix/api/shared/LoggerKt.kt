/*
 * Masks the string values of listed JSON fields in log text.
 */
@file:JvmName("LoggerKt")

package com.braberix.api.shared

private val SENSITIVE_JSON_FIELDS = listOf("pan", "cvc", "expiryDateMMYY", "address", "zipCode")

@JvmField
val SENSITIVE_JSON_FIELD_PATTERNS: List<Pair<Regex, String>> = SENSITIVE_JSON_FIELDS.map { field ->
    Regex("\"${field}\"\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*\"") to "\"${field}\":\"REMOVED ${field.uppercase()}\""
}
