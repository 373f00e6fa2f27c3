/*
 * Serializable template reply that pairs a version string with its parameter list.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsTemplateResponse(
    val version: String,
    val params: List<TmsTemplateParam>,
)
