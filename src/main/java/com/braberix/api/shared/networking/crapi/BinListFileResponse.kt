/*
 * Payload of a BIN list download: its version and entries.
 */
package com.braberix.api.shared.networking.crapi

import kotlinx.serialization.Serializable

@Serializable
data class BinListFileResponse(
    val version: Int,
    val binList: List<String>,
)
