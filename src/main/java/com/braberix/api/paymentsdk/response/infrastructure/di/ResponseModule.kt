/*
 * Supplies the dependencies of the response handling code, mostly by handing back shared instances
 * held by InstancesManager, EventHandler and ApplicationProvider. A few methods build new objects
 * on each call: the DUKPT message, the message ID generators over a PAX PED, and the microservices
 * client.
 */
package com.braberix.api.paymentsdk.response.infrastructure.di

import android.content.Context

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.EmvBridge
import com.braberix.api.paymentsdk.eventhandling.AsyncEventHandler
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.Util
import com.braberix.api.shared.networking.crapi.CrApiUniqueMessageIdGenerator
import com.braberix.api.shared.networking.microservices.MicroServicesClientFactory
import com.braberix.api.shared.networking.microservices.MicroservicesInterface
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever
import com.braberix.utils.crypto.CryptoLibraryState
import com.braberix.utils.crypto.dukpt.dukptmessage.DukptMessage
import com.braberix.utils.crypto.ksn.PaxKsnHandler
import com.pax.dal.IPed

import kotlinx.coroutines.CoroutineScope

internal class ResponseModule {

    fun provideEventHandler(): EventHandler {
        return EventHandler.getInstance()
    }

    fun provideContext(): Context {
        // Throws NullPointerException when ApplicationProvider has no application context yet.
        return ApplicationProvider.getApplicationContext()!!
    }

    fun provideDukptMessage(
        context: Context,
        cryptoLibraryState: CryptoLibraryState,
        terminalType: TerminalType,
    ): DukptMessage {
        return DukptMessage(context, cryptoLibraryState, terminalType)
    }

    fun provideCurrentKSN(ped: IPed): UniqueMessageIdRetriever {
        // Each call wraps the given PED in a new PaxKsnHandler;
        // provideCrApiUniqueMessageIdGenerator builds the same object but returns the concrete
        // type.
        return CrApiUniqueMessageIdGenerator(PaxKsnHandler(ped, 0x01))
    }


    fun provideSdkEventHandler(): AsyncEventHandler {
        return InstancesManager.asyncEventHandler
    }

    fun providePinTimeout(): Int {
        // configured timeout is in seconds
        return InstancesManager.configManager.generalConfig().userInputTimeout * 1000
    }

    fun provideExpectedPinLength(): String {
        // Read from the shared transaction data at call time, so it reflects whatever transaction
        // is current when the dependency is provided.
        return InstancesManager.transactionData.expectedPinLength
    }

    fun provideCryptoLibraryState(): CryptoLibraryState {
        return InstancesManager.cryptoProvider
    }

    fun provideCrApiUniqueMessageIdGenerator(ped: IPed): CrApiUniqueMessageIdGenerator {
        return CrApiUniqueMessageIdGenerator(PaxKsnHandler(ped, 0x01))
    }

    fun provideScope(): CoroutineScope {
        // Returns the EMV bridge's own card reading scope rather than creating a new one.
        return InstancesManager.emvBridge.cardReadingScope
    }

    fun provideDaggerResponse(): EmvBridge {
        return InstancesManager.emvBridge
    }

    fun provideGetTransactionStatusInstance(): MicroservicesInterface {
        // Builds a new client on every call, identified by the device serial number, manufacturer
        // name, model and SSK, with the timestamp taken at the moment of the call.
        return MicroServicesClientFactory
            .generateInstance(
                InstancesManager.androidDevice.serialNumber,
                InstancesManager.androidDevice.terminalType.manufacturer().name,
                InstancesManager.androidDevice.model,
                Util.getFormattedNowDateMillis(),
                InstancesManager.androidDevice.ssk,
                "https://cloud.example/",
            )
            .create(MicroservicesInterface::class.java)
    }
}
