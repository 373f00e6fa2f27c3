/*
 * Outcome of sending a stored MoTo cancellation: once the gateway took it the stored record is
 * removed; a failed send goes back to MoToCancellationService to be retried or given up on.
 */
package com.braberix.api.moto.cancellation

import com.braberix.api.shared.AsyncTaskCompletion
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.ecommapi.request.MoToCancelRequest
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.MoToCancellationDataE

class MoToCancellationCallback(
    private val cancellationData: MoToCancellationDataE,
    private val request: MoToCancelRequest
) : AsyncTaskCompletion {

    override fun completed() {
        Logger.info("Cancellation sent, cancellation data deleted -> ${cancellationData.id}")
        RepoManager.delete(cancellationData)
        MoToCancellationService.attempt = 0L
    }

    override fun failed() {
        MoToCancellationService.handleFailedCancellationAttempt(ConverterUtil.convertToXml(request), cancellationData)
    }
}
