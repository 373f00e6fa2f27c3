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

import ng.c;
import ng.g;

import xl.o0_2;

public final class ChipLinkedRefundResponseRetrofitListener_Factory implements c<ChipLinkedRefundResponseRetrofitListener> {
  /**
   * Linked-refund variant of the lost-server-response retriever, shared in type with the
   * contactless linked-refund factory.
   */
  private final g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final g<TransactionData> transactionDataProvider;

  private final g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final g<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * The slot that sets this factory apart. It supplies ChipTransactionOnFailure, whereas the other
   * factories here supply GenericTransactionOnFailure at this position.
   */
  private final g<ChipTransactionOnFailure> transactionOnFailureProvider;

  private final g<LinkedRefundResponseMapper> responseMapperProvider;

  private final g<FailedResponseMapper> failedResponseMapperProvider;

  private final g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final g<o0_2> coroutineScopeProvider;

  /**
   * Private, so factories exist only through create(). Fields are assigned once without checks,
   * and a null supplier fails only when get() calls it.
   */
  private ChipLinkedRefundResponseRetrofitListener_Factory(
      g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<ChipTransactionOnFailure> transactionOnFailureProvider,
      g<LinkedRefundResponseMapper> responseMapperProvider,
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
   * Wraps the private constructor without touching any supplier. Building the factory therefore
   * causes no dependency to be created.
   */
  public static ChipLinkedRefundResponseRetrofitListener_Factory create(
      g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<ChipTransactionOnFailure> transactionOnFailureProvider,
      g<LinkedRefundResponseMapper> responseMapperProvider,
      g<FailedResponseMapper> failedResponseMapperProvider,
      g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      g<o0_2> coroutineScopeProvider) {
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
      o0_2 coroutineScope) {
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
