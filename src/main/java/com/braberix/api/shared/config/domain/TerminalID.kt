/*
 * Serializable inline wrapper around a terminal ID string.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class TerminalID(val terminalID: String) {
    /**
     * Drops the first eight characters, so input of eight or fewer characters yields an empty
     * string.
     */
    fun value(): String = terminalID.drop(8)
}
