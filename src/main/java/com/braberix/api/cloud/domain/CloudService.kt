/*
 * Lifecycle contract for a cloud service: startService suspends and reports a Boolean, isBusy and
 * stopService are synchronous.
 */
package com.braberix.api.cloud.domain

interface CloudService {
    fun isBusy(): Boolean
    suspend fun startService(): Boolean
    fun stopService()
}
