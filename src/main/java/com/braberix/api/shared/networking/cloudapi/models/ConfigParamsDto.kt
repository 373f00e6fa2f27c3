/*
 * Decoded device configuration; params defaults to an empty list and paramValuesVersion to null.
 */
package com.braberix.api.shared.networking.cloudapi.models

import kotlinx.serialization.Serializable

@Serializable
class ConfigParamsDto(
    val version: String,
    val cardReaderConfigVersion: String,
    val params: List<ConfigParam> = listOf(),
    val paramValuesVersion: String? = null,
) {
    /**
     * Uses paramValuesVersion when present, otherwise version.
     */
    val effectiveVersion get() = paramValuesVersion ?: version
}
