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

import ng.c;
import ng.g;

import xl.o0_2;

public final class ContactlessLinkedRefundResponseRetrofitListener_Factory implements c<ContactlessLinkedRefundResponseRetrofitListener> {
  /**
   * Linked-refund variant of the lost-server-response retriever, the same type the chip
   * linked-refund factory uses.
   */
  private final g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final g<TransactionData> transactionDataProvider;

  private final g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final g<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Generic failure handler. The chip linked-refund factory uses ChipTransactionOnFailure at this
   * position instead, and this slot is the only difference between the two factories.
   */
  private final g<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final g<LinkedRefundResponseMapper> responseMapperProvider;

  private final g<FailedResponseMapper> failedResponseMapperProvider;

  private final g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final g<o0_2> coroutineScopeProvider;

  /**
   * Only create() calls this. The references are kept as given, with no null check, so a missing
   * supplier fails later inside get().
   */
  private ContactlessLinkedRefundResponseRetrofitListener_Factory(
      g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<GenericTransactionOnFailure> transactionOnFailureProvider,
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
   * Returns a new factory wrapping the given suppliers. No dependency is requested until get()
   * runs.
   */
  public static ContactlessLinkedRefundResponseRetrofitListener_Factory create(
      g<ViscusLinkedRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      g<TransactionData> transactionDataProvider,
      g<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      g<GenericErrorFromViscus> errorFromViscusProvider,
      g<GenericTransactionOnFailure> transactionOnFailureProvider,
      g<LinkedRefundResponseMapper> responseMapperProvider,
      g<FailedResponseMapper> failedResponseMapperProvider,
      g<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      g<o0_2> coroutineScopeProvider) {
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
      o0_2 coroutineScope) {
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
