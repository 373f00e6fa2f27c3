/*
 * Creates ForcedReversalResponseRetrofitListener objects from nine providers. create stores the
 * providers, and get resolves each one per call and forwards the results to newInstance, which
 * invokes the listener constructor. The layout follows the other listener factories. The reversal
 * path swaps in its own types in four slots: the reversal lost-response retriever,
 * ReversalResponseMapper, ForcedReversalOperationErrorFromViscus for the error slot, and
 * ForcedReversalTransactionStatusService where the other factories take
 * CommonTransactionStatusServiceError. No state exists beyond the final provider fields.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.ForcedReversalTransactionStatusService;
import com.braberix.api.paymentsdk.response.application.failure.ForcedReversalOperationErrorFromViscus;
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
 * Only the TransactionData, UniqueMessageIdRetriever, GenericTransactionOnFailure,
 * FailedResponseMapper and CoroutineScope slots match the authorization factories; the rest are
 * reversal-specific types.
 */
public final class ForcedReversalResponseRetrofitListener_Factory implements Factory<ForcedReversalResponseRetrofitListener> {
  private final Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  /**
   * The error handler here is ForcedReversalOperationErrorFromViscus, not the
   * GenericErrorFromViscus used by the authorization and pre-authorization factories.
   */
  private final Provider<ForcedReversalOperationErrorFromViscus> errorFromViscusProvider;

  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<ReversalResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  /**
   * Takes the eighth constructor position, which the other factories fill with
   * CommonTransactionStatusServiceError.
   */
  private final Provider<ForcedReversalTransactionStatusService> forcedReversalTransactionStatusServiceProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Reached only through create. The references are stored without null checks, so a bad provider
   * fails when get first calls it, not here.
   */
  private ForcedReversalResponseRetrofitListener_Factory(
      Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<ForcedReversalOperationErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<ReversalResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<ForcedReversalTransactionStatusService> forcedReversalTransactionStatusServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.lostServerResponseRetrieverProvider = lostServerResponseRetrieverProvider;
    this.transactionDataProvider = transactionDataProvider;
    this.uniqueMessageIdRetrieverProvider = uniqueMessageIdRetrieverProvider;
    this.errorFromViscusProvider = errorFromViscusProvider;
    this.transactionOnFailureProvider = transactionOnFailureProvider;
    this.responseMapperProvider = responseMapperProvider;
    this.failedResponseMapperProvider = failedResponseMapperProvider;
    this.forcedReversalTransactionStatusServiceProvider = forcedReversalTransactionStatusServiceProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Builds a new listener on each call; the factory itself never reuses or remembers one.
   */
  @Override
  public ForcedReversalResponseRetrofitListener get() {
    // Arguments are evaluated left to right, so the providers run in field order, and a throwing
    // provider stops construction before the listener exists. Each slot has a distinct type, so
    // misplacing one, including the two reversal-specific ones, does not compile.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), forcedReversalTransactionStatusServiceProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Packages the providers into a factory without resolving any of them.
   */
  public static ForcedReversalResponseRetrofitListener_Factory create(
      Provider<ViscusReversalLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<ForcedReversalOperationErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<ReversalResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<ForcedReversalTransactionStatusService> forcedReversalTransactionStatusServiceProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ForcedReversalResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, forcedReversalTransactionStatusServiceProvider, coroutineScopeProvider);
  }

  /**
   * Direct construction route for callers that hold the objects already; get relies on it, so both
   * routes produce the same wiring.
   */
  public static ForcedReversalResponseRetrofitListener newInstance(
      ViscusReversalLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      ForcedReversalOperationErrorFromViscus errorFromViscus,
      GenericTransactionOnFailure transactionOnFailure, ReversalResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      ForcedReversalTransactionStatusService forcedReversalTransactionStatusService,
      CoroutineScope coroutineScope) {
    // Hands the nine values to the listener constructor unchanged and in the same order, with no
    // validation of nulls.
    return new ForcedReversalResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, forcedReversalTransactionStatusService, coroutineScope);
  }
}
