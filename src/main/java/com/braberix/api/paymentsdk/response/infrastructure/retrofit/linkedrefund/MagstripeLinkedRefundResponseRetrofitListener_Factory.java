/*
 * Builds MagstripeLinkedRefundResponseRetrofitListener instances for Dagger from nine providers.
 * Those providers supply lost-response retrieval, transaction data, message ids, error and failure
 * handling, response mapping and a coroutine scope. create stores the providers once. Each later
 * get pulls one value from every provider and passes them to newInstance, which calls the listener
 * constructor in the same order. Only the providers are kept between calls, so every get returns a
 * new listener, and whether its dependencies are shared depends solely on how those providers are
 * bound.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.LinkedRefundResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusLinkedRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements Dagger's Factory contract, so the only way to get a listener from it is get. It keeps
 * no listener of its own and caches nothing.
 */
public final class MagstripeLinkedRefundResponseRetrofitListener_Factory implements Factory<MagstripeLinkedRefundResponseRetrofitListener> {
  /**
   * Supplies the linked-refund variant of the lost-server-response retriever. It is typed as the
   * concrete Impl class rather than an interface, so the binding must provide exactly that class.
   */
  private final Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Takes the generic failure handler, the same type the contactless and magstripe refund
   * factories use. The chip refund factory takes a chip-specific type here instead.
   */
  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  /**
   * Maps successful linked-refund responses. Failed responses are mapped through the separate
   * FailedResponseMapper provider.
   */
  private final Provider<LinkedRefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create is the only way to build the factory. The providers are stored exactly as
   * given with no null checks, so a null provider only shows up as a NullPointerException when get
   * first runs.
   */
  private MagstripeLinkedRefundResponseRetrofitListener_Factory(
      Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<LinkedRefundResponseMapper> responseMapperProvider,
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
   * Queries each provider exactly once per call, left to right in field order, and then builds the
   * listener. If a provider throws, the providers after it are never queried and no listener is
   * created.
   */
  @Override
  public MagstripeLinkedRefundResponseRetrofitListener get() {
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Wraps the nine providers in a new factory without resolving any of them. Nothing is requested
   * from a provider until get is called.
   */
  public static MagstripeLinkedRefundResponseRetrofitListener_Factory create(
      Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<LinkedRefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MagstripeLinkedRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Builds the listener straight from ready values, bypassing the providers, so dependencies can
   * be supplied by hand. Every argument is passed through unchanged in the positional order the
   * listener constructor expects.
   */
  public static MagstripeLinkedRefundResponseRetrofitListener newInstance(
      ViscusLinkedRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus, GenericTransactionOnFailure transactionOnFailure,
      LinkedRefundResponseMapper responseMapper, FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new MagstripeLinkedRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
