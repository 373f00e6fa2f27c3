/*
 * Constructs ChipEmvPreAuthorizationResponseRetrofitListener objects. It combines the EMV
 * pre-authorization lost-server-response retriever and EmvPreAuthorizationResponseMapper with
 * ChipTransactionOnFailure and the same shared collaborators as the other listener factories. The
 * caller first obtains a factory from create(), handing over nine providers. Each get() then pulls
 * one value from every provider and passes them through newInstance() into the listener
 * constructor. Nothing is cached between calls, so every get() returns a distinct listener. That
 * listener's collaborators are shared or not exactly as the providers decide.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvPreAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChipEmvPreAuthorizationResponseRetrofitListener_Factory implements Factory<ChipEmvPreAuthorizationResponseRetrofitListener> {
    /**
     * Provider for the EMV pre-authorization flavour of the lost-server-response retriever. It is
     * one of the two types, with the mapper, that separate this factory from the chip
     * authorization factory.
     */
    private final Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    private final Provider<ChipTransactionOnFailure> transactionOnFailureProvider;

    /**
     * The mapper is EmvPreAuthorizationResponseMapper here, while the failed-response mapper below
     * is the same type every listener factory receives.
     */
    private final Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    /**
     * The coroutine scope is resolved per get() like every other dependency. A provider returning
     * a single scope makes all listeners from this factory run in it.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Private constructor used only by create(). It stores the providers without validation, so a
     * null provider is only detected as a NullPointerException on the first get().
     */
    private ChipEmvPreAuthorizationResponseRetrofitListener_Factory(Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<ChipTransactionOnFailure> transactionOnFailureProvider, Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        this.lostServerResponseRetrieverProvider = lostServerResponseRetrieverProvider;
        this.transactionDataProvider = transactionDataProvider;
        this.uniqueMessageIdRetrieverProvider = uniqueMessageIdRetrieverProvider;
        this.errorFromViscusProvider = errorFromViscusProvider;
        this.transactionOnFailureProvider = transactionOnFailureProvider;
        this.responseMapperProvider = responseMapperProvider;
        this.failedResponseMapperProvider = failedResponseMapperProvider;
        this.commonTransactionStatusServiceErrorProvider = commonTransactionStatusServiceErrorProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public ChipEmvPreAuthorizationResponseRetrofitListener get() {
        // Calls all nine providers in a fixed order matching newInstance()'s parameters. A
        // provider that throws stops construction before any listener is created.
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    public static ChipEmvPreAuthorizationResponseRetrofitListener_Factory create(Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<ChipTransactionOnFailure> transactionOnFailureProvider, Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        // A new factory instance per call, holding references to the providers passed in. Nothing
        // here is cached at class level.
        return new ChipEmvPreAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    public static ChipEmvPreAuthorizationResponseRetrofitListener newInstance(ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever, TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever, GenericErrorFromViscus errorFromViscus, ChipTransactionOnFailure transactionOnFailure, EmvPreAuthorizationResponseMapper responseMapper, FailedResponseMapper failedResponseMapper, CommonTransactionStatusServiceError commonTransactionStatusServiceError, CoroutineScope coroutineScope) {
        // Forwards the nine arguments unchanged to the listener constructor. It is the only place
        // in this factory where a listener is actually constructed, so get() and direct callers
        // end up on the same path.
        return new ChipEmvPreAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
