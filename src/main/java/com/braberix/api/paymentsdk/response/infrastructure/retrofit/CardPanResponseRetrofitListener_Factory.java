/*
 * Assembles CardPanResponseRetrofitListener objects from nine dependencies supplied through
 * Provider wrappers. create() stores the providers in a new factory. Each get() then calls every
 * provider's get() once, in constructor-parameter order, and passes the results to newInstance(),
 * which runs the listener constructor. The factory keeps no built listeners, so each get() yields
 * a new listener. Whether dependencies are shared between listeners depends only on what each
 * provider returns. Code that already holds the dependencies can call newInstance() directly and
 * bypass the providers.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.CardPanResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusCardPanLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CardPanResponseRetrofitListener_Factory implements Factory<CardPanResponseRetrofitListener> {
    /**
     * Card-PAN variant of the lost-server-response retriever. Together with the mapper and failure
     * handler types, it is what sets this factory apart from the two chip listener factories
     * below.
     */
    private final Provider<ViscusCardPanLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

    private final Provider<TransactionData> transactionDataProvider;

    private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

    private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

    /**
     * This card-PAN listener gets GenericTransactionOnFailure, not the ChipTransactionOnFailure
     * used by the chip factories.
     */
    private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

    private final Provider<CardPanResponseMapper> responseMapperProvider;

    private final Provider<FailedResponseMapper> failedResponseMapperProvider;

    private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

    /**
     * Queried on every get(), so if the provider returns different scopes, each listener receives
     * its own scope.
     */
    private final Provider<CoroutineScope> coroutineScopeProvider;

    /**
     * Private, so instances come only from create(). The providers are stored as given, with no
     * null check. A null provider therefore shows up as a NullPointerException only when get()
     * calls it.
     */
    private CardPanResponseRetrofitListener_Factory(Provider<ViscusCardPanLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<GenericTransactionOnFailure> transactionOnFailureProvider, Provider<CardPanResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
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
    public CardPanResponseRetrofitListener get() {
        // Arguments follow the order newInstance() declares them. Adding a dependency means adding
        // a field, a constructor parameter, and a slot in create(), in this call and in
        // newInstance().
        return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
    }

    public static CardPanResponseRetrofitListener_Factory create(Provider<ViscusCardPanLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider, Provider<TransactionData> transactionDataProvider, Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider, Provider<GenericErrorFromViscus> errorFromViscusProvider, Provider<GenericTransactionOnFailure> transactionOnFailureProvider, Provider<CardPanResponseMapper> responseMapperProvider, Provider<FailedResponseMapper> failedResponseMapperProvider, Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider, Provider<CoroutineScope> coroutineScopeProvider) {
        // Builds a new factory on every call. This differs from the parameterless parser
        // factories, which share one instance through InstanceHolder.
        return new CardPanResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
    }

    public static CardPanResponseRetrofitListener newInstance(ViscusCardPanLostServerResponseRetrieverImpl lostServerResponseRetriever, TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever, GenericErrorFromViscus errorFromViscus, GenericTransactionOnFailure transactionOnFailure, CardPanResponseMapper responseMapper, FailedResponseMapper failedResponseMapper, CommonTransactionStatusServiceError commonTransactionStatusServiceError, CoroutineScope coroutineScope) {
        // Passes all nine values straight to the listener constructor without checks, so any null
        // reaches the listener unchanged.
        return new CardPanResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
    }
}
