/*
 * Contract for asking, from a coroutine, whether address verification is enabled.
 */
package com.braberix.api.moto

interface AVSConfigurationStatus {
    suspend fun isAVSEnabled(): Boolean
}
