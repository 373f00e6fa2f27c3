/*
 * Supplies TokenizeResponseRetrofitListener instances. Nine dependency sources are stored as g
 * values when create runs. Each get() reads every source, in constructor order, and passes the
 * values to newInstance, which calls new on the listener. The sources are never read at creation
 * time, only inside get(). No field is reassigned after construction, and one factory can
 * therefore be reused for many listeners.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizeResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusTokenizeLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements c for the tokenize listener; apart from the types of two fields, its shape matches
 * the payment and reversal factories in this package.
 */
public final class TokenizeResponseRetrofitListener_Factory implements Factory<TokenizeResponseRetrofitListener> {
    /**
     * Source of the tokenize-specific lost-server-response retriever, which is the first
     * constructor argument of the listener.
     */
    private final Provider<ViscusTokenizeLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

    /**
     * Source of the TokenizeResponseMapper; it sits beside a separate FailedResponseMapper source,
     * so the listener gets two distinct mapper objects.
     */
    private final Provider<TokenizeResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    /**
     * Source of the CoroutineScope value supplied last to the listener constructor.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Private constructor called only by create; it keeps references and reads none of the
     * sources.
     */
    private TokenizeResponseRetrofitListener_Factory(
            Provider<ViscusTokenizeLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<TokenizeResponseMapper> responseMapperProvider,
            Provider<FailedResponseMapper> failedResponseMapperProvider,
            Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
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

    /**
     * Reads all nine sources at call time and returns a newly constructed listener. Two calls
     * yield two listener objects even when the sources return the same dependency objects.
     */
    @Override
    public TokenizeResponseRetrofitListener get() {
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    /**
     * Factory method for wiring code; passing the same sources twice produces two independent
     * factories with identical behaviour.
     */
    public static TokenizeResponseRetrofitListener_Factory create(
            Provider<ViscusTokenizeLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<TokenizeResponseMapper> responseMapperProvider,
            Provider<FailedResponseMapper> failedResponseMapperProvider,
            Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new TokenizeResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    /**
     * Constructs the listener directly from resolved objects; get() delegates here, so this is the
     * one call site of the listener constructor in this class, and its argument order must track
     * that constructor.
     */
    public static TokenizeResponseRetrofitListener newInstance(
            ViscusTokenizeLostServerResponseRetrieverImpl lostServerResponseRetriever,
            TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
            GenericErrorFromViscus errorFromViscus,
            GenericTransactionOnFailure transactionOnFailure,
            TokenizeResponseMapper responseMapper, FailedResponseMapper failedResponseMapper,
            CommonTransactionStatusServiceError commonTransactionStatusServiceError,
            CoroutineScope coroutineScope) {
        return new TokenizeResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
