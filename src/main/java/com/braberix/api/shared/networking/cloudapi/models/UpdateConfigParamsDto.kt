/*
 * Request body for a configuration update: a version and its parameter entries.
 */
package com.braberix.api.shared.networking.cloudapi.models

import hm.Serializable

@Serializable
data class UpdateConfigParamsDto(val version: String, val params: List<ConfigParam>)
