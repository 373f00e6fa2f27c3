/*
 * Request body for a configuration update: a version and its parameter entries.
 */
package com.braberix.api.shared.networking.cloudapi.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateConfigParamsDto(val version: String, val params: List<ConfigParam>)
