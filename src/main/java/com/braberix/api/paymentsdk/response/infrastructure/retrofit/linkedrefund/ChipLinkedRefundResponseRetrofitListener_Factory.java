/*
 * Builds ChipLinkedRefundResponseRetrofitListener objects from nine suppliers kept by the factory.
 * The retriever and mapper slots are the linked-refund types, the same as in the contactless
 * linked-refund factory. The failure-handler slot takes ChipTransactionOnFailure instead of
 * GenericTransactionOnFailure, and that slot is the only difference between the two. create()
 * stores the suppliers, get() draws one value from each in constructor order, and newInstance()
 * turns those values into a listener.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit.linkedrefund;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.ChipTransactionOnFailure;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.LinkedRefundResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusLinkedRefundLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChipLinkedRefundResponseRetrofitListener_Factory implements Factory<ChipLinkedRefundResponseRetrofitListener> {
  /**
   * Linked-refund variant of the lost-server-response retriever, shared in type with the
   * contactless linked-refund factory.
   */
  private final Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * The slot that sets this factory apart. It supplies ChipTransactionOnFailure, whereas the other
   * factories here supply GenericTransactionOnFailure at this position.
   */
  private final Provider<ChipTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<LinkedRefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so factories exist only through create(). Fields are assigned once without checks,
   * and a null supplier fails only when get() calls it.
   */
  private ChipLinkedRefundResponseRetrofitListener_Factory(
      Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<ChipTransactionOnFailure> transactionOnFailureProvider,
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
   * Wraps the private constructor without touching any supplier. Building the factory therefore
   * causes no dependency to be created.
   */
  public static ChipLinkedRefundResponseRetrofitListener_Factory create(
      Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<ChipTransactionOnFailure> transactionOnFailureProvider,
      Provider<LinkedRefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ChipLinkedRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Constructs a listener from values the caller already has. The fifth argument must be the chip
   * failure handler, because the listener constructor's parameter at that position is typed
   * ChipTransactionOnFailure.
   */
  public static ChipLinkedRefundResponseRetrofitListener newInstance(
      ViscusLinkedRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus,
      ChipTransactionOnFailure transactionOnFailure,
      LinkedRefundResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new ChipLinkedRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }

  @Override
  public ChipLinkedRefundResponseRetrofitListener get() {
    // Each call gets a fresh value from all nine suppliers and builds a new listener, so listeners
    // are never reused by this factory. The suppliers are called left to right, so a failure in an
    // early supplier prevents the later ones from being called.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }
}
