/*
 * Hands out the collaborators the SDK needs on this platform, one object per method call, and
 * keeps no fields, so nothing is cached between calls. Some methods forward to shared accessors
 * for the device serial, the terminal type, the store-and-forward config and the event handler.
 * Others build a fresh object on every call: the store-and-forward Retrofit client, the amount
 * verifier and the coroutine scope.
 */
package com.braberix.api.di.pax

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit
import com.braberix.api.paymentsdk.utils.AppInfoUtil
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.TransactionProcessingMode
import com.braberix.api.shared.config.domain.StoreAndForwardConfig
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.verifiers.OnlineAndroidAmountVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class SdkSubComponent {

    fun serialNumberProvider(): String {
        return AppInfoUtil.getSerialNumber()
    }

    fun terminalTypeProvider(): TerminalType {
        return AndroidDeviceIdentifier.getDevice()
    }

    fun storeAndForwardConfig(): StoreAndForwardConfig {
        return InstancesManager.configManager.storeAndForwardConfig()
    }

    /**
     * Builds a Retrofit service for store-and-forward transactions against a fixed base URL,
     * through a microservices client created without authentication; Retrofit needs the trailing
     * slash on the base URL to resolve relative endpoint paths.
     */
    fun safTransactionRetrofitProvider(): SafTransactionRetrofit {
        val safApiBaseUrl = "https://saf.payments.example/"
        val safTransactionRetrofitFromMicroServices =
            MicroServicesClientFactory.generateInstanceWithoutAuthentication(safApiBaseUrl)
                .create(SafTransactionRetrofit::class.java)

        return safTransactionRetrofitFromMicroServices
    }

    fun amountVerifierProvider(transactionProcessingMode: TransactionProcessingMode): Verifier<OnlineAmountVerifierParameter> {
        return OnlineAndroidAmountVerifier()
    }

    fun eventHandlerProvider(): EventHandler {
        return EventHandler.getInstance()
    }


    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings, and the
     * handler from ExceptionHandlerFactory receives uncaught exceptions; each call returns a new,
     * independent scope.
     */
    fun coroutineScopeProvider(): CoroutineScope {
        return CoroutineScope(
            Dispatchers.Default + SupervisorJob() + ExceptionHandlerFactory.generateInstance()
        )
    }
}
