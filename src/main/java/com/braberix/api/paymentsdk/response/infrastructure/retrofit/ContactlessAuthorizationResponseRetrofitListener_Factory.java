/*
 * Builds ContactlessAuthorizationResponseRetrofitListener objects from nine dependency providers.
 * Wiring code gets a factory from create, which only stores the providers. Each later get call
 * pulls one value from every provider and passes them, in a fixed order, to newInstance, which
 * runs the listener's constructor. newInstance can also be called directly with ready-made
 * objects, skipping the providers. The only state is the nine final provider references, so one
 * factory can serve any number of get calls.
 */
package com.braberix.api.paymentsdk.response.infrastructure.retrofit;

import com.braberix.api.paymentsdk.response.application.CommonTransactionStatusServiceError;
import com.braberix.api.paymentsdk.response.application.failure.GenericErrorFromViscus;
import com.braberix.api.paymentsdk.response.application.failure.GenericTransactionOnFailure;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.AuthorizationResponseMapper;
import com.braberix.api.paymentsdk.response.infrastructure.responsemapper.FailedResponseMapper;
import com.braberix.api.paymentsdk.transaction.TransactionData;
import com.braberix.api.shared.networking.microservices.lostserverresponseretriever.ViscusAuthorizationLostServerResponseRetrieverImpl;
import com.braberix.api.shared.retrievers.UniqueMessageIdRetriever;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * The authorization-specific slots are the ViscusAuthorizationLostServerResponseRetrieverImpl and
 * AuthorizationResponseMapper providers; the other seven dependency types are the same ones used
 * by the EMV and magstripe pre-authorization factories.
 */
public final class ContactlessAuthorizationResponseRetrofitListener_Factory implements Factory<ContactlessAuthorizationResponseRetrofitListener> {
  /**
   * Providers are held unresolved, so creating the factory never fetches or builds any dependency.
   */
  private final Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider;

  private final Provider<TransactionData> transactionDataProvider;

  private final Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider;

  private final Provider<GenericErrorFromViscus> errorFromViscusProvider;

  private final Provider<GenericTransactionOnFailure> transactionOnFailureProvider;

  private final Provider<AuthorizationResponseMapper> responseMapperProvider;

  private final Provider<FailedResponseMapper> failedResponseMapperProvider;

  private final Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Private, so create is the only way to get a factory. Providers are stored as given with no
   * null check, so a null provider only shows up as a NullPointerException on the first get call.
   */
  private ContactlessAuthorizationResponseRetrofitListener_Factory(
      Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<AuthorizationResponseMapper> responseMapperProvider,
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
   * Every call asks all nine providers again and builds a new listener. Whether two listeners
   * share a dependency depends only on what each provider returns.
   */
  @Override
  public ContactlessAuthorizationResponseRetrofitListener get() {
    // Java evaluates these arguments left to right, so providers are queried in field order. If
    // one throws, the later ones are not queried and no listener is built. All nine parameter
    // types differ, so a reordered argument fails to compile instead of wiring the wrong
    // dependency.
    return newInstance(lostServerResponseRetrieverProvider.get(), transactionDataProvider.get(), uniqueMessageIdRetrieverProvider.get(), errorFromViscusProvider.get(), transactionOnFailureProvider.get(), responseMapperProvider.get(), failedResponseMapperProvider.get(), commonTransactionStatusServiceErrorProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Wraps the providers in a new factory without calling any of them.
   */
  public static ContactlessAuthorizationResponseRetrofitListener_Factory create(
      Provider<ViscusAuthorizationLostServerResponseRetrieverImpl> lostServerResponseRetrieverProvider,
      Provider<TransactionData> transactionDataProvider,
      Provider<UniqueMessageIdRetriever> uniqueMessageIdRetrieverProvider,
      Provider<GenericErrorFromViscus> errorFromViscusProvider,
      Provider<GenericTransactionOnFailure> transactionOnFailureProvider,
      Provider<AuthorizationResponseMapper> responseMapperProvider,
      Provider<FailedResponseMapper> failedResponseMapperProvider,
      Provider<CommonTransactionStatusServiceError> commonTransactionStatusServiceErrorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ContactlessAuthorizationResponseRetrofitListener_Factory(lostServerResponseRetrieverProvider, transactionDataProvider, uniqueMessageIdRetrieverProvider, errorFromViscusProvider, transactionOnFailureProvider, responseMapperProvider, failedResponseMapperProvider, commonTransactionStatusServiceErrorProvider, coroutineScopeProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the listener without providers. Because
   * get also goes through here, both routes construct the listener the same way.
   */
  public static ContactlessAuthorizationResponseRetrofitListener newInstance(
      ViscusAuthorizationLostServerResponseRetrieverImpl lostServerResponseRetriever,
      TransactionData transactionData, UniqueMessageIdRetriever uniqueMessageIdRetriever,
      GenericErrorFromViscus errorFromViscus, GenericTransactionOnFailure transactionOnFailure,
      AuthorizationResponseMapper responseMapper, FailedResponseMapper failedResponseMapper,
      CommonTransactionStatusServiceError commonTransactionStatusServiceError,
      CoroutineScope coroutineScope) {
    // Forwards the arguments unchanged and in arrival order; nulls are not checked and reach the
    // listener constructor as they are.
    return new ContactlessAuthorizationResponseRetrofitListener(lostServerResponseRetriever, transactionData, uniqueMessageIdRetriever, errorFromViscus, transactionOnFailure, responseMapper, failedResponseMapper, commonTransactionStatusServiceError, coroutineScope);
  }
}
