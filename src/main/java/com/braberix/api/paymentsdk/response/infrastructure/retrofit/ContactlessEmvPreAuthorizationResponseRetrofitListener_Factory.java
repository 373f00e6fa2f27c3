/*
 * Produces ContactlessEmvPreAuthorizationResponseRetrofitListener instances. create captures nine
 * providers, and get resolves each of them once per call and hands the results to newInstance.
 * newInstance in turn calls the listener constructor with the same nine values. The shape matches
 * the contactless authorization factory. The only differences are the lost-response retriever,
 * which is ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl, and the response mapper,
 * which is EmvPreAuthorizationResponseMapper. The factory keeps nothing but its final provider
 * fields and never caches a built listener.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.EmvPreAuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fulfils Factory for the EMV pre-authorization listener; the error, failure, status-error,
 * message-id and scope slots use the same types as the authorization factory.
 */
public final class ContactlessEmvPreAuthorizationResponseRetrofitListener_Factory implements Factory<ContactlessEmvPreAuthorizationResponseRetrofitListener> {
  /**
   * Unlike the authorization factory, this slot takes the EMV pre-authorization retriever, so the
   * two factories cannot be handed each other's retriever provider.
   */
  private final Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  /**
   * Holds the EMV-specific response mapper provider; the FailedResponseMapper provider beside it
   * is the same type used by every factory in this package.
   */
  private final Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only create calls this constructor. It copies references without validating them, so a missing
   * provider surfaces later when get dereferences it.
   */
  private ContactlessEmvPreAuthorizationResponseRetrofitListener_Factory(
      Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider,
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
   * Returns a fresh listener on every call rather than a cached one; any sharing of the underlying
   * objects is decided by the providers alone.
   */
  @Override
  public ContactlessEmvPreAuthorizationResponseRetrofitListener get() {
    // Providers are called in field order because Java evaluates arguments left to right. An
    // exception from any provider stops the remaining calls and leaves no partly built listener.
    // The nine parameter types are all distinct, so swapping two arguments is a compile error.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static entry point for wiring code; it stores the providers and does not invoke them.
   */
  public static ContactlessEmvPreAuthorizationResponseRetrofitListener_Factory create(
      Provider<ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<EmvPreAuthorizationResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ContactlessEmvPreAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Builds the listener from concrete objects, which is also the path get uses, so direct callers
   * and provider-driven callers get identically wired listeners.
   */
  public static ContactlessEmvPreAuthorizationResponseRetrofitListener newInstance(
      ViscusEmvPreAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus, GenericTransactionOnFailure transactionOnFailure,
      EmvPreAuthorizationResponseMapper responseMapper,
      FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    // Passes every argument straight through in declaration order with no checks, so null values
    // reach the listener constructor.
    return new ContactlessEmvPreAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
