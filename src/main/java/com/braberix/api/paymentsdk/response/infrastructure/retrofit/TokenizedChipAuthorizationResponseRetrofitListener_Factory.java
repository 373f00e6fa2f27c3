/*
 * Produces TokenizedChipAuthorizationResponseRetrofitListener objects from nine dependency sources
 * kept as g values. create captures the sources without reading them. get() later reads each
 * source in constructor order and forwards the values to newInstance, which builds the listener.
 * The retriever source is typed to ViscusAuthorizationLostServerResponseRetrieverImpl and the
 * mapper source to TokenizedAuthorizationResponseMapper; neither type has "Chip" in its name. The
 * nine references are final, so a factory stays tied to the sources it was created with.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.TokenizedAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements c for the tokenized chip authorization listener, and get() is the method that fulfils
 * it.
 */
public final class TokenizedChipAuthorizationResponseRetrofitListener_Factory implements Factory<TokenizedChipAuthorizationResponseRetrofitListener> {
    /**
     * Source typed to the authorization lost-server-response retriever, not a tokenize-specific
     * one. Replacing it with the tokenize retriever would need changes here, in create, in get()
     * and in newInstance.
     */
    private final Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

    /**
     * Source of the TokenizedAuthorizationResponseMapper; it is kept apart from the
     * FailedResponseMapper source, and the listener receives both.
     */
    private final Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    /**
     * Source of the CommonTransactionStatusServiceError, passed as the listener's eighth argument.
     */
    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Only create calls this constructor; it records the sources and performs no other work.
     */
    private TokenizedChipAuthorizationResponseRetrofitListener_Factory(
            Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider,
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
     * Every invocation reads all nine sources again and returns a fresh listener; this class
     * itself neither memoizes results nor checks them for null before passing them on.
     */
    @Override
    public TokenizedChipAuthorizationResponseRetrofitListener get() {
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    /**
     * Wraps the sources for later use; because no source is read here, a source that fails does so
     * only on a later get().
     */
    public static TokenizedChipAuthorizationResponseRetrofitListener_Factory create(
            Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<TokenizedAuthorizationResponseMapper> responseMapperProvider,
            Provider<FailedResponseMapper> failedResponseMapperProvider,
            Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new TokenizedChipAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    /**
     * Builds the listener from already-resolved objects; get() relies on this method, so its
     * parameter list must keep matching both get() and the listener constructor.
     */
    public static TokenizedChipAuthorizationResponseRetrofitListener newInstance(
            ViscusAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever,
            TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
            GenericErrorFromViscus errorFromViscus,
            GenericTransactionOnFailure transactionOnFailure,
            TokenizedAuthorizationResponseMapper responseMapper,
            FailedResponseMapper failedResponseMapper,
            CommonTransactionStatusServiceError commonTransactionStatusServiceError,
            CoroutineScope coroutineScope) {
        return new TokenizedChipAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
