/*
 * Payload that carries only the latest BIN list version number.
 */
package com.braberix.api.shared.networking.crapi

import kotlinx.serialization.Serializable

@Serializable
internal data class BinListVersionValue(
    val version: Int,
)
