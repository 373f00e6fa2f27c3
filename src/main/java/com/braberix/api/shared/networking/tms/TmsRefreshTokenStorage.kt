/*
 * Wraps the TMS refresh token, where null means none is stored.
 */
package com.braberix.api.shared.networking.tms

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class TmsRefreshTokenStorage(
    val token: String?,
)
