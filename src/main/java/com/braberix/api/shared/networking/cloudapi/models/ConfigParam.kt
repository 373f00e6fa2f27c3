/*
 * Holds one configuration entry as a key paired with its string value.
 */
package com.braberix.api.shared.networking.cloudapi.models

import kotlinx.serialization.Serializable

@Serializable
data class ConfigParam(
    val paramKey: String,
    val value: String,
)
