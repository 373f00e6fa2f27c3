/*
 * Wraps a string as Base64 of its UTF-8 bytes, built only through create, which rejects encodings
 * over the size limit.
 */
package com.braberix.api.shared

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

class CustomData private constructor(private val string: String) {
    companion object {
        private const val MAXIMUM_SIZE = 3000

        @OptIn(ExperimentalEncodingApi::class)
        @JvmStatic
        fun create(string: String): CustomData {
            val bytes = string.toByteArray(Charsets.UTF_8)
            val value: String = Base64.Default.encode(bytes)

            // Checks the encoded length, not the input: 2,250 bytes encode to exactly 3,000
            // characters and pass.
            require(value.length <= MAXIMUM_SIZE) {
                "Custom data must be less than $MAXIMUM_SIZE characters"
            }

            return CustomData(value)
        }
    }

    fun value(): String {
        return string
    }
}
