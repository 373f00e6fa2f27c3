/*
 * Produces ContactlessRefundResponseRetrofitListener instances for Dagger from nine stored
 * providers. create captures the providers. Each get resolves all nine once and passes the results
 * to newInstance, which calls the listener constructor with them in identical order. Its
 * dependency types match the magstripe refund factory exactly: the refund lost-response retriever,
 * the generic failure handler and the refund mapper. Each get returns a fresh listener, and any
 * sharing of its dependencies comes only from how the providers are scoped.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.RefundResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements Dagger's Factory interface, so get is the single way to obtain a listener. The
 * factory itself holds no listener state between calls.
 */
public final class ContactlessRefundResponseRetrofitListener_Factory implements Factory<ContactlessRefundResponseRetrofitListener> {
  /**
   * Refund lost-server-response retriever, requested as the concrete Impl class. A binding for an
   * interface would not satisfy this provider.
   */
  private final Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Generic failure handler, the same type the magstripe factories use. The chip refund factory
   * replaces it with a chip-specific one.
   */
  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<RefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  /**
   * Supplies the shared transaction-status error handler, which all four listener factories
   * request with the same type.
   */
  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so instances come only from create. The providers are assigned without checks, which
   * means a null one is caught only when get dereferences it and throws a NullPointerException.
   */
  private ContactlessRefundResponseRetrofitListener_Factory(
      Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<RefundResponseMapper> responseMapperProvider,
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
   * Calls each provider's get once, in field order, before any listener exists. If one provider
   * fails, the remaining providers are skipped and the call throws without building a listener.
   */
  @Override
  public ContactlessRefundResponseRetrofitListener get() {
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Builds a factory around the given providers without touching them. Nothing is resolved until
   * get runs.
   */
  public static ContactlessRefundResponseRetrofitListener_Factory create(
      Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<RefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ContactlessRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Builds the listener from already-resolved values, bypassing the providers, so dependencies can
   * be assembled by hand. The arguments are forwarded unchanged in the positional order the
   * listener constructor uses.
   */
  public static ContactlessRefundResponseRetrofitListener newInstance(
      ViscusRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus,
      GenericTransactionOnFailure transactionOnFailure, RefundResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new ContactlessRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
