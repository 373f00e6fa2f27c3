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

import ng.c;
import ng.g;

import xl.o0_2;

/**
 * Implements c for the payment listener type; get() is the one instance method besides the
 * constructor, and it is the only place where the stored sources are read.
 */
public final class PaymentResponseRetrofitListener_Factory implements c<PaymentResponseRetrofitListener> {
    /**
     * Source of the payment variant of the lost-server-response retriever; this and the mapper
     * source are the only fields whose types differ from the reversal, tokenize and
     * tokenized-authorization factories.
     */
    private final g<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final g<TransactionData> transactionDataProvider;

    private final g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final g<GenericErrorFromViscus> errorFromViscusProvider;

    private final g<GenericTransactionOnFailure> transactionOnFailureProvider;

    /**
     * Source of the PaymentResponseMapper; the listener also receives a separate
     * FailedResponseMapper, so the two must stay in their own constructor positions when arguments
     * are edited.
     */
    private final g<PaymentResponseMapper> responseMapperProvider;

    private final g<FailedResponseMapper> failedResponseMapperProvider;

    private final g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    /**
     * Source of the o0_2 value, which is always passed as the listener's last constructor
     * argument.
     */
    private final g<o0_2> coroutineScopeProvider;

    /**
     * Private, so the static create method is the only way to obtain a factory; it stores
     * references and never calls the sources.
     */
    private PaymentResponseRetrofitListener_Factory(
            g<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            g<TransactionData> transactionDataProvider,
            g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            g<GenericErrorFromViscus> errorFromViscusProvider,
            g<GenericTransactionOnFailure> transactionOnFailureProvider,
            g<PaymentResponseMapper> responseMapperProvider,
            g<FailedResponseMapper> failedResponseMapperProvider,
            g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            g<o0_2> coroutineScopeProvider) {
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
        return newInstance((ViscusPaymentLostServerResponseRetrieverImpl) lostServerResponseRetrieverProvider.get(), (TransactionData) transactionDataProvider.get(), (UniqueMessageIdRetriever) uniqueMessageIdRetrieverProvider.get(), (GenericErrorFromViscus) errorFromViscusProvider.get(), (GenericTransactionOnFailure) transactionOnFailureProvider.get(), (PaymentResponseMapper) responseMapperProvider.get(), (FailedResponseMapper) failedResponseMapperProvider.get(), (CommonTransactionStatusServiceError) commonTransactionStatusServiceErrorProvider.get(), (o0_2) coroutineScopeProvider.get());
    }

    /**
     * Static entry point for wiring code; it only wraps the sources, so no dependency is produced
     * until get() is called.
     */
    public static PaymentResponseRetrofitListener_Factory create(
            g<ViscusPaymentLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
            g<TransactionData> transactionDataProvider,
            g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
            g<GenericErrorFromViscus> errorFromViscusProvider,
            g<GenericTransactionOnFailure> transactionOnFailureProvider,
            g<PaymentResponseMapper> responseMapperProvider,
            g<FailedResponseMapper> failedResponseMapperProvider,
            g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
            g<o0_2> coroutineScopeProvider) {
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
            o0_2 coroutineScope) {
        return new PaymentResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
