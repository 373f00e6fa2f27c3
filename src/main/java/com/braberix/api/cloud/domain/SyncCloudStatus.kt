/*
 * Suspending sync step whose outcome comes back as a Result of Unit.
 */
package com.braberix.api.cloud.domain

import com.braberix.api.shared.Result

interface SyncCloudStatus {
    suspend fun sync(): Result<Unit>
}
