/*
 * Serializable pairing of a stored key with its display label.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsTemplateOption(
    val optionKey: String,
    val optionLabel: String,
)
