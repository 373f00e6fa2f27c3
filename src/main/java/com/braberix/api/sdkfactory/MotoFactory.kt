/*
 * Wires MoTo transactions. It sets the shared secret on the token API singleton and builds one
 * ECommApiClient from that secret and the cloud API key. It subscribes a MoToTransactionsManager
 * built on that client and the AVS status to the command bus, and finally initializes through
 * MoToInitializer with the current formatted time.
 */
package com.braberix.api.sdkfactory

import com.braberix.api.motoSubscribeCommands
import com.braberix.api.moto.AVSConfigurationStatus
import com.braberix.api.moto.MoToInitializer
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.ecommapi.ECommApiClient
import com.braberix.api.shared.networking.ecommapi.ECommApiClientPartialApprovalHandlerImpl
import com.braberix.api.shared.networking.ecommapi.response.MoToBaseResponse
import com.braberix.api.shared.networking.tokenapi.TokenApiFactory
import com.braberix.api.shared.synceventhandling.SyncCommandBus

internal object MotoFactory {
    fun initializeMotoTransactions(
        syncCommandBus: SyncCommandBus,
        sharedSecret: String,
        cloudApiKey: String,
        avsConfigurationStatus: AVSConfigurationStatus
    ) {

        val tokenApi = TokenApiFactory.getInstance()
        tokenApi.setSharedSecret(sharedSecret)

        // This single client instance is shared by the transactions manager and the initializer,
        // so both use the same secret, key and status handlers.
        val client = ECommApiClient(
            sharedSecret = sharedSecret,
            cloudApiKey = cloudApiKey,
            lostServerResponseRetriever = InstancesManager.getTransactionStatusInstance(MoToBaseResponse::class.java),
            partialApprovalHandler = ECommApiClientPartialApprovalHandlerImpl()
        )

        syncCommandBus.motoSubscribeCommands(
            MoToTransactionsManager(client, avsConfigurationStatus),
            cloudApiKey
        )

        // Runs last, after the commands are already subscribed; the timestamp is taken at this
        // moment from Util.getFormattedNowDateMillis().
        MoToInitializer(client).init(cloudApiKey, Util.getFormattedNowDateMillis())
    }
}
