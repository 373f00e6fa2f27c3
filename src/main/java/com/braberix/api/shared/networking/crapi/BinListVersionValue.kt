/*
 * Payload that carries only the latest BIN list version number.
 */
package com.braberix.api.shared.networking.crapi

import kotlinx.serialization.Serializable

@Serializable
data class BinListVersionValue(
    val version: Int,
)
