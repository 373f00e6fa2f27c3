/*
 * Builds ContactlessLinkedRefundResponseRetrofitListener objects from nine suppliers held by the
 * factory. It uses the same linked-refund retriever and mapper types as the chip linked-refund
 * factory, but takes GenericTransactionOnFailure as its failure handler. The usual sequence is
 * create() once, then get() for each listener. Each get() pulls one value per supplier in
 * constructor order and passes them through newInstance() to the listener constructor.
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

public final class ContactlessLinkedRefundResponseRetrofitListener_Factory implements Factory<ContactlessLinkedRefundResponseRetrofitListener> {
  /**
   * Linked-refund variant of the lost-server-response retriever, the same type the chip
   * linked-refund factory uses.
   */
  private final Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Generic failure handler. The chip linked-refund factory uses ChipTransactionOnFailure at this
   * position instead, and this slot is the only difference between the two factories.
   */
  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<LinkedRefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only create() calls this. The references are kept as given, with no null check, so a missing
   * supplier fails later inside get().
   */
  private ContactlessLinkedRefundResponseRetrofitListener_Factory(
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
   * Returns a new factory wrapping the given suppliers. No dependency is requested until get()
   * runs.
   */
  public static ContactlessLinkedRefundResponseRetrofitListener_Factory create(
      Provider<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<LinkedRefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ContactlessLinkedRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Direct construction path. The mapper parameter is named linkedRefundResponseMapper here,
   * unlike responseMapper in the sibling factories, but it still sits in the sixth position the
   * listener constructor expects.
   */
  public static ContactlessLinkedRefundResponseRetrofitListener newInstance(
      ViscusLinkedRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus,
      GenericTransactionOnFailure transactionOnFailure,
      LinkedRefundResponseMapper linkedRefundResponseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new ContactlessLinkedRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, linkedRefundResponseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }

  @Override
  public ContactlessLinkedRefundResponseRetrofitListener get() {
    // Queries every supplier on each call and always returns a new listener. Because Java
    // evaluates the arguments left to right, an exception from one supplier stops the later
    // suppliers from being asked and no listener is returned.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }
}
