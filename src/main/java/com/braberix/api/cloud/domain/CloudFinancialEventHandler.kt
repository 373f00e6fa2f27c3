package com.braberix.api.cloud.domain

/**
 * Suspending callback that takes an operation request and answers with a Boolean.
 */
interface CloudFinancialEventHandler {
    suspend fun onFinancialEventReceived(request: OperationRequest): Boolean
}
