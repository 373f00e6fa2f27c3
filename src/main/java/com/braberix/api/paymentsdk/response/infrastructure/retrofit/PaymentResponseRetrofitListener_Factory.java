/*
 * Builds PaymentResponseRetrofitListener objects from nine dependency sources, each held as a g
 * value. The static create method wraps the sources in a factory without calling any of them. Each
 * later get() call asks every source for its value and passes the nine results to newInstance,
 * which runs the listener constructor. Code that already holds the objects can call newInstance
 * directly and skip the sources. The only state is the nine final references, set once, so one
 * factory can serve any number of get() calls.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.PaymentResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusPaymentLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements c for the payment listener type; get() is the one instance method besides the
 * constructor, and it is the only place where the stored sources are read.
 */
public final class PaymentResponseRetrofitListener_Factory implements Factory<PaymentResponseRetrofitListener> {
    /**
     * Source of the payment variant of the lost-server-response retriever; this and the mapper
     * source are the only fields whose types differ from the reversal, tokenize and
     * tokenized-authorization factories.
     */
    private final Provider<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

    /**
     * Source of the PaymentResponseMapper; the listener also receives a separate
     * FailedResponseMapper, so the two must stay in their own constructor positions when arguments
     * are edited.
     */
    private final Provider<PaymentResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    /**
     * Source of the CoroutineScope value, which is always passed as the listener's last constructor
     * argument.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Private, so the static create method is the only way to obtain a factory; it stores
     * references and never calls the sources.
     */
    private PaymentResponseRetrofitListener_Factory(
            Provider<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<PaymentResponseMapper> responseMapperProvider,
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
     * Each call reads all nine sources again, in constructor order, and returns a new listener
     * from newInstance. Nothing is cached here, so whether two listeners share a dependency
     * depends only on what each source returns.
     */
    @Override
    public PaymentResponseRetrofitListener get() {
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    /**
     * Static entry point for wiring code; it only wraps the sources, so no dependency is produced
     * until get() is called.
     */
    public static PaymentResponseRetrofitListener_Factory create(
            Provider<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            Provider<TransactionData> transactionDataProvider,
            Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            Provider<GenericErrorFromViscus> errorFromViscusProvider,
            Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
            Provider<PaymentResponseMapper> responseMapperProvider,
            Provider<FailedResponseMapper> failedResponseMapperProvider,
            Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        return new PaymentResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    /**
     * Builds a listener from objects the caller already has. Because get() goes through here, any
     * change to the listener constructor's parameters must be made in this signature, in the call
     * below and in the argument list of get().
     */
    public static PaymentResponseRetrofitListener newInstance(
            ViscusPaymentLostServerResponseRetrieverImpl lostServerResponseRetriever,
            TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
            GenericErrorFromViscus errorFromViscus,
            GenericTransactionOnFailure transactionOnFailure, PaymentResponseMapper responseMapper,
            FailedResponseMapper failedResponseMapper,
            CommonTransactionStatusServiceError commonTransactionStatusServiceError,
            CoroutineScope coroutineScope) {
        return new PaymentResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
