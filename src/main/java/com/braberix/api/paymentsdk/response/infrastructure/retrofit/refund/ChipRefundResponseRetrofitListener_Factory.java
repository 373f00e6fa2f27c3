/*
 * Creates ChipRefundResponseRetrofitListener instances for Dagger by holding nine providers and
 * resolving them on demand. create wraps the providers once. Each call to get asks every provider
 * for one value and forwards the values to newInstance, which constructs the listener. Unlike the
 * contactless and magstripe refund factories, this one injects a ChipTransactionOnFailure. The
 * retriever, the mapper and the other dependencies have the same types the other refund factories
 * use. Every get produces a separate listener object.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.refund;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.RefundResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Stores providers instead of resolved values, so each listener gets whatever its providers return
 * at the moment get is called.
 */
public final class ChipRefundResponseRetrofitListener_Factory implements Factory<ChipRefundResponseRetrofitListener> {
  /**
   * Provides the refund variant of the lost-server-response retriever, requested as the concrete
   * Impl class. The linked-refund factory uses a different retriever class here.
   */
  private final Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Chip-specific failure handler, the one dependency type that sets this factory apart from the
   * other refund factories. Any binding must supply this exact type.
   */
  private final Provider<ChipTransactionOnFailure> transactionOnFailureProvider;

  /**
   * Maps successful refund responses, the same mapper type the contactless and magstripe refund
   * listeners receive. Failure responses go through the separate FailedResponseMapper provider.
   */
  private final Provider<RefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  /**
   * Scope passed to the listener as is; this factory never creates or cancels it.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Reachable only through create. Nothing is validated here, so a null provider is stored
   * silently and fails with a NullPointerException the first time get calls it.
   */
  private ChipRefundResponseRetrofitListener_Factory(
      Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<ChipTransactionOnFailure> transactionOnFailureProvider,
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
   * Resolves the nine providers in a fixed left-to-right order, one call each, and then constructs
   * the listener. An exception from any provider stops the sequence, so later providers are not
   * touched and no listener is returned.
   */
  @Override
  public ChipRefundResponseRetrofitListener get() {
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static constructor wrapper that only stores the providers and performs no resolution.
   */
  public static ChipRefundResponseRetrofitListener_Factory create(
      Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<ChipTransactionOnFailure> transactionOnFailureProvider,
      Provider<RefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ChipRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Direct construction path that skips the providers entirely, so dependencies can be passed in
   * by hand. Arguments go to the listener constructor unchanged, in the same positional order.
   */
  public static ChipRefundResponseRetrofitListener newInstance(
      ViscusRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus, ChipTransactionOnFailure transactionOnFailure,
      RefundResponseMapper responseMapper, FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new ChipRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
