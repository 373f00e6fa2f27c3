/*
 * Produces ReversalResponseRetrofitListener objects. The factory keeps nine g values and resolves
 * them only on demand. create captures the sources. get() resolves each one and hands the results
 * to newInstance, which is the one place the listener constructor is invoked. The factory mutates
 * nothing after construction, and its nine references never change, so repeated get() calls always
 * draw from the same sources.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.ReversalResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusReversalLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements c for the reversal listener; callers needing a listener call get(), while callers
 * already holding the dependencies use the static newInstance.
 */
public final class ReversalResponseRetrofitListener_Factory implements Factory<ReversalResponseRetrofitListener> {
    /**
     * Source typed to the reversal-specific lost-server-response retriever; a payment or tokenize
     * retriever cannot be supplied here because the field's type argument fixes the variant.
     */
    private final Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

    /**
     * Source of the ReversalResponseMapper, the other reversal-specific dependency; the
     * FailedResponseMapper source below is shared in type with the sibling factories.
     */
    private final Provider<ReversalResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    /**
     * Source of the CommonTransactionStatusServiceError handed to the listener as its eighth
     * argument.
     */
    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Reachable only through create; it does nothing but keep the nine source references for later
     * use by get().
     */
    private ReversalResponseRetrofitListener_Factory(
            Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<ReversalResponseMapper> responseMapperProvider,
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
     * Resolves the sources one after another, in the same order as the listener constructor's
     * parameters, then builds a fresh listener. If any source throws while being read, later
     * sources are not read and no listener is returned.
     */
    @Override
    public ReversalResponseRetrofitListener get() {
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    /**
     * Wraps the supplied sources without reading them, so building this factory has no side
     * effects on the dependencies themselves.
     */
    public static ReversalResponseRetrofitListener_Factory create(
            Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<ReversalResponseMapper> responseMapperProvider,
            Provider<FailedResponseMapper> failedResponseMapperProvider,
            Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new ReversalResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    /**
     * Direct construction path that skips the sources; its parameter order mirrors
     * ReversalResponseRetrofitListener's constructor exactly, and get() depends on that same
     * order.
     */
    public static ReversalResponseRetrofitListener newInstance(
            ViscusReversalLostServerResponseRetrieverImpl lostServerResponseRetriever,
            TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
            GenericErrorFromViscus errorFromViscus,
            GenericTransactionOnFailure transactionOnFailure,
            ReversalResponseMapper responseMapper, FailedResponseMapper failedResponseMapper,
            CommonTransactionStatusServiceError commonTransactionStatusServiceError,
            CoroutineScope coroutineScope) {
        return new ReversalResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
