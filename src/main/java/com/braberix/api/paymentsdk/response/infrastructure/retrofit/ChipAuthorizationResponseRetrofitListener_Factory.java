/*
 * Builds ChipAuthorizationResponseRetrofitListener instances. It wires in the authorization
 * lost-server-response retriever, AuthorizationResponseMapper and ChipTransactionOnFailure,
 * alongside the transaction data, message-id retriever, error and status-error handlers and a
 * coroutine scope. create() captures the nine providers once. Each get() reads all of them afresh
 * and forwards the values, in parameter order, to newInstance(), which calls the listener
 * constructor. No listener is cached, so repeated get() calls build separate listeners over
 * whatever the providers hand back.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.AuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChipAuthorizationResponseRetrofitListener_Factory implements Factory<ChipAuthorizationResponseRetrofitListener> {
    /**
     * Supplies the authorization-specific lost-server-response retriever, which differs from the
     * card-PAN and EMV pre-authorization retrievers used by the other listener factories.
     */
    private final Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    /**
     * Chip failure handling is shared with the EMV pre-authorization factory, while the card-PAN
     * factory uses the generic handler instead.
     */
    private final Provider<ChipTransactionOnFailure> transactionOnFailureProvider;

    /**
     * The mapper type is what distinguishes this plain authorization listener from the EMV
     * pre-authorization one, which otherwise takes the same kinds of dependencies.
     */
    private final Provider<AuthorizationResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Reachable only through create(). The fields are assigned unchanged and never checked, so a
     * missing provider fails later, when get() dereferences it.
     */
    private ChipAuthorizationResponseRetrofitListener_Factory(Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<ChipTransactionOnFailure> transactionOnFailureProvider, Provider<AuthorizationResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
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
    public ChipAuthorizationResponseRetrofitListener get() {
        // Each provider is asked once per call, left to right. A provider that creates new objects
        // on every get() therefore gives each listener its own copy, while one returning a shared
        // object makes listeners share it.
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    public static ChipAuthorizationResponseRetrofitListener_Factory create(Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<ChipTransactionOnFailure> transactionOnFailureProvider, Provider<AuthorizationResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        // Allocates a fresh factory per call. Two factories created from the same providers still
        // yield listeners whose sharing depends only on those providers.
        return new ChipAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    public static ChipAuthorizationResponseRetrofitListener newInstance(ViscusAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever, TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever, GenericErrorFromViscus errorFromViscus, ChipTransactionOnFailure transactionOnFailure, AuthorizationResponseMapper responseMapper, FailedResponseMapper failedResponseMapper, CommonTransactionStatusServiceError commonTransactionStatusServiceError, CoroutineScope coroutineScope) {
        // Direct construction path with no provider indirection. Callers must supply all nine
        // arguments in this order, and nulls are not rejected here.
        return new ChipAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
