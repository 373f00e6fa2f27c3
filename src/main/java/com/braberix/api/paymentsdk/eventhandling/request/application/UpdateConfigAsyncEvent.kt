/*
 * Handles an UpdateConfig response by fetching fresh configuration from the gateway and then
 * resending the pending request. All of this runs inside a coroutine launched on the injected
 * scope.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.transactioninitialization.domain.services.ConfigDownloader
import com.braberix.api.paymentsdk.model.ConfigRequestFactory
import com.braberix.api.paymentsdk.response.application.ResendTransactionKey
import com.braberix.api.paymentsdk.response.domain.eventhanding.ResponseUseCaseEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateConfigAsyncEvent(private val scope: CoroutineScope) : AsyncEventListener<ResponseUseCaseEvent.UpdateConfig> {

    /**
     * Returns as soon as the coroutine is launched, so callers cannot await the download, key step
     * or resend. Cancelling scope before they finish stops them.
     */
    override suspend fun execute(eventPayload: ResponseUseCaseEvent.UpdateConfig) {
        scope.launch {
            val configDownloader =
                ConfigDownloader(InstancesManager.transactionStatus, InstancesManager.getCardReaderApi())
            configDownloader.downloadConfigFromGateway(
                ConfigRequestFactory.createConfigUpdateRequest(
                    InstancesManager.transactionData
                ), false
            )
            // Runs only after downloadConfigFromGateway returns. The key is advanced before the
            // ResendRequest event is raised, and the two steps always run in that order.
            ResendTransactionKey.advanceUnlessReusingOnlinePinBlock()
            InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.ResendRequest)
        }
    }

}
