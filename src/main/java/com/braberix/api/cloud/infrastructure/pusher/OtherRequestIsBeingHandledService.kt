/*
 * Defines a suspending hook that receives both the domain operation request and its cloud
 * financial request when another request is already being handled.
 */
package com.braberix.api.cloud.infrastructure.pusher

import com.braberix.api.cloud.domain.OperationRequest
import com.braberix.api.cloud.infrastructure.CloudFinancialRequest

/**
 * Service in charge of what to do when a request is being made but there is another one handled
 */
interface OtherRequestIsBeingHandledService {
    /**
     * Being suspending, implementations may wait on network or other coroutine work.
     */
    suspend fun handleRequestWhileOtherRequestIsBeenPerformed(operationRequest: OperationRequest, request: CloudFinancialRequest)
}
