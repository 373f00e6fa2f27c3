/*
 * Constructs MagstripeRefundResponseRetrofitListener instances for Dagger from nine providers held
 * for the factory's lifetime. create stores them. get resolves each provider once and hands the
 * values to newInstance, which invokes the listener constructor in the same argument order. The
 * dependency set is identical to the contactless refund factory's, and it differs from the
 * magstripe linked-refund factory only in the retriever and mapper types. Every get call yields a
 * distinct listener, while the sharing of its dependencies is decided by the providers' bindings.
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
 * Follows Dagger's Factory contract, so consumers call get and never construct the listener
 * themselves. No listener is cached here.
 */
public final class MagstripeRefundResponseRetrofitListener_Factory implements Factory<MagstripeRefundResponseRetrofitListener> {
  /**
   * Refund lost-server-response retriever, requested as the concrete Impl class. The linked-refund
   * factory asks for its own linked-refund variant in this position.
   */
  private final Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  /**
   * Generic failure handler, matching the contactless refund factory. Only the chip refund factory
   * injects a chip-specific type here.
   */
  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  /**
   * Maps successful refund responses; failed ones go through the FailedResponseMapper provider.
   */
  private final Provider<RefundResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  /**
   * Coroutine scope handed to the listener unchanged. This factory neither creates nor cancels it.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only create can call this constructor. The providers are kept exactly as passed, so a null
   * provider causes a NullPointerException later, on the first get, rather than here.
   */
  private MagstripeRefundResponseRetrofitListener_Factory(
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
   * Resolves the providers one by one, left to right, each exactly once per call, and then builds
   * the listener. If any provider throws, the later ones are never called and no listener is
   * produced.
   */
  @Override
  public MagstripeRefundResponseRetrofitListener get() {
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static entry point that packages the providers into a factory without resolving any of them.
   */
  public static MagstripeRefundResponseRetrofitListener_Factory create(
      Provider<ViscusRefundLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<RefundResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new MagstripeRefundResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Constructs the listener directly from supplied values, skipping the providers. Each argument
   * reaches the listener constructor unchanged and in the same position.
   */
  public static MagstripeRefundResponseRetrofitListener newInstance(
      ViscusRefundLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus,
      GenericTransactionOnFailure transactionOnFailure, RefundResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    return new MagstripeRefundResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
