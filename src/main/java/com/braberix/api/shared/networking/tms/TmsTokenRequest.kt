/*
 * Serializable body carrying a device type and serial number, both required strings.
 */
package com.braberix.api.shared.networking.tms

import kotlinx.serialization.Serializable

@Serializable
data class TmsTokenRequest(
    val deviceType: String,
    val serialNumber: String,
)
